package app.http;

/**
 * The callback of app.net.AsyncHttp under the names the API classes override: a caller overrides
 * onSuccess/onError directly, or onResponse/onFailure, which these hand on to.
 */
public class HttpCallback extends app.net.HttpCallback {
    @Override
    public void onSuccess(String response) {
        onResponse(response);
    }

    public void onResponse(String response) {
    }

    @Override
    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
    }
}
