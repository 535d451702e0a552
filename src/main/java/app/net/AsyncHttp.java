package app.net;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs each request on its own new thread. Ids start at 10 and grow by one per call.
 */
public class AsyncHttp {
    private static long nextRequestId = 10;
    private static HashMap<Long, Thread> threads = new HashMap<>();
    private static HashMap<Long, Boolean> cancelled = new HashMap<>();
    private static Set<Long> answered = Collections.synchronizedSet(new HashSet<Long>());


    /**
     * Acts only on a known thread that isn't already interrupted. Marking it cancelled suppresses
     * any callback that hasn't fired yet.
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
        return requestId != 0 && !answered.contains(requestId);
    }


    private static boolean isCancelled(long requestId) {
        return cancelled.containsKey(requestId) && cancelled.get(requestId);
    }


    public static long requestAsync(final String url,
                                     final Map<String, String> params,
                                     final String method, // GET or POST
                                     final HttpCallback callback) {
        // The id is read before the increment below, so the caller and the thread see the same
        // value.
        final long requestId = nextRequestId;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                String data = "";
                StringBuilder sbParams = new StringBuilder(data);

                try {
                    if (params != null) {
                        for (String key : params.keySet()) {
                            // Each pair gets a leading '&', e.g. {a: "1"} gives "&a=1". Values are
                            // UTF-8 encoded; keys are not.
                            sbParams.append("&" + key + "=");
                            sbParams.append(URLEncoder.encode(params.get(key), "UTF-8"));
                        }
                    }

                    URL url2 = new URL(url);

                    HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                    // Any method other than POST, in any case, is sent as GET. A null method
                    // throws here and reaches onError.
                    conn.setRequestMethod("POST".equals(method.toUpperCase()) ? "POST" : "GET");
                    conn.setRequestProperty("Accept-Language", "UTF-8");
                    conn.setDoOutput(true);

                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(sbParams.toString());
                    wr.flush();

                    // Get the response
                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String line = null;

                    // readLine strips line endings and each line gets '\n' back, so a non-empty
                    // result ends with a newline.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    rd.close();
                    String result = sb.toString();
                    conn.disconnect();
                    answered.add(requestId);

                    // Exceptions thrown by onSuccess are printed, not passed to onError.
                    if (callback != null) {
                        try {
                            if (!isCancelled(requestId)) {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    answered.add(requestId);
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
        // Registered before start, so cancel() can find the thread as soon as the id is returned.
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
