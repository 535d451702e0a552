/*
 * Holds the url, method and parameters of one request, sends it through AsyncHttp, and keeps the
 * handle of the last send so that cancel can stop it.
 */
package app.ticket2;

import java.util.Map;

import app.http.HttpCallback;
import app.net.AsyncHttp;

/**
 * One request of the ticket wallet's API, sent through app.net.AsyncHttp.
 */
public class ApiRequest {
    public enum HttpMethod { GET, POST }

    /** Overridden as onResponse/onFailure. */
    public static class ResponseListener extends HttpCallback {
    }

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> params;
    /**
     * Handle from the most recent send; it stays 0 until send has run.
     */
    private long requestId;

    public ApiRequest(String url, HttpMethod method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public void send(ResponseListener listener) {
        // method.name() hands the verb on as the text GET or POST.
        requestId = AsyncHttp.requestAsync(url, params, method.name(), listener);
    }

    public void cancel() {
        AsyncHttp.cancel(requestId);
    }
}
