/*
 * Two hooks AsyncHttp calls from its worker thread: body text or exception.
 */
package app.net;

public class HttpCallback {
    public void onSuccess(String response) {
        throw null;
    }

    public void onError(Exception e) {
        throw null;
    }
}
