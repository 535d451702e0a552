package app.http;

import java.util.Map;

import app.net.AsyncHttp;

/**
 * app.net.AsyncHttp under the names the API classes call; cancel(id) is AsyncHttp's.
 */
public class HttpClient extends AsyncHttp {
    public static long post(String url, Map<String, String> params, HttpCallback callback) {
        return requestAsync(url, params, "POST", callback);
    }

    public static long get(String url, Map<String, String> params, HttpCallback callback) {
        return getAsyncWithParams(url, params, callback);
    }
}
