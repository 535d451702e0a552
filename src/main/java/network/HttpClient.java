package network;

/**
 * app.net.AsyncHttp under the name the scan screen uses.
 */
public class HttpClient extends app.http.HttpClient {
    public static void cancelRequest(long requestId) {
        cancel(requestId);
    }
}
