/*
 * Runs each HTTP request on a new thread and reports the body text or the exception to an
 * HttpCallback from that thread. requestAsync issues the id, records the worker in threads and
 * starts it. cancel interrupts that worker and marks the id in cancelled. The worker checks that
 * mark right before either callback, so a request cancelled before that check calls neither.
 */
package app.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AsyncHttp {
    /**
     * Ids start at 10 and only grow, so 0, which isPending rejects, is never issued; reading and
     * incrementing happen inside the synchronized requestAsync, so two callers never get the same
     * id.
     */
    private static long nextRequestId = 10;
    // A request's thread stays here until its answer has come.
    private static ConcurrentHashMap<Long, Thread> threads = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<Long, Boolean> cancelled = new ConcurrentHashMap<>();


    /**
     * Does nothing once the worker has removed its entry, so cancelling an answered request has no
     * effect; a thread that is already interrupted is not marked again.
     */
    public static void cancel(long requestId) {
        Thread thread = threads.get(requestId);
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
            cancelled.put(requestId, true);
        }
    }


    /**
     * Whether the request still waits for its answer. A caller stores the id once requestAsync has
     * returned, which can be after the answer came; such an id is not pending.
     */
    public static boolean isPending(long requestId) {
        return requestId != 0 && threads.containsKey(requestId);
    }


    private static boolean isCancelled(long requestId) {
        return cancelled.containsKey(requestId) && cancelled.get(requestId);
    }


    public static synchronized long requestAsync(final String url,
                                     final Map<String, String> params,
                                     final String method, // GET or POST
                                     final HttpCallback callback) {
        final long requestId = nextRequestId;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                String data = "";
                // Each pair is appended as &key=value with only the value URL-encoded, so {q: "a
                // b"} builds "&q=a+b".
                StringBuilder sbParams = new StringBuilder(data);
                HttpURLConnection conn = null;

                try {
                    if (params != null) {
                        for (String key : params.keySet()) {
                            sbParams.append("&" + key + "=");
                            sbParams.append(URLEncoder.encode(params.get(key), "UTF-8"));
                        }
                    }

                    // Any method other than POST, in any case, is sent as GET, with the pairs in
                    // the query. A null method throws here and reaches onError.
                    boolean post = "POST".equals(method.toUpperCase());
                    // For GET the leading ampersand is dropped after a new "?": a url "u" becomes
                    // "u?q=a+b", while "u?x=1" becomes "u?x=1&q=a+b". POST keeps the url and sends
                    // the pairs as the body, leading ampersand included.
                    URL requestUrl = new URL(post || sbParams.length() == 0 ? url : url.contains("?")
                            ? url + sbParams : url + "?" + sbParams.substring(1));

                    conn = (HttpURLConnection) requestUrl.openConnection();
                    conn.setRequestMethod(post ? "POST" : "GET");
                    conn.setRequestProperty("Accept-Language", "UTF-8");

                    if (post) {
                        conn.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                        wr.write(sbParams.toString());
                        wr.close();
                    }

                    // Get the response
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String line = null;

                    // readLine drops line terminators and each line gets "\n" back, so "a\r\nb"
                    // arrives as "a\nb\n".
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    rd.close();
                    String result = sb.toString();
                    conn.disconnect();
                    // The entry is removed before the callback runs, so isPending already reads
                    // false inside onSuccess.
                    threads.remove(requestId);

                    if (callback != null) {
                        // The inner try keeps an exception thrown by onSuccess from reaching the
                        // outer catch; it is printed, and onError is not called for it.
                        try {
                            if (!isCancelled(requestId)) {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Every failure path also removes the entry, so the id stops being pending
                    // whether or not a callback runs.
                    threads.remove(requestId);
                    if (callback != null) {
                        try {
                            if (!isCancelled(requestId)) {
                                callback.onError(e);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
        // Registered before start so that the worker's remove always comes after this put; the
        // other order could leave a finished request's thread recorded.
        threads.put(requestId, thread);
        nextRequestId++;
        thread.start();

        return requestId;
    }


    public static long getAsyncWithParams(String url, Map<String, String> params, HttpCallback callback) {
        return requestAsync(url, params, "GET", callback);
    }


    public static long getAsync(String url, HttpCallback callback) {
        return requestAsync(url, null, "GET", callback);
    }
}
