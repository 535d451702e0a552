/*
 * Stand-in for the play services sign-in client internals' ApiClient (a sign-in service, not to
 * be had here): the callback types a client is built with.
 */
package api;

public final class ApiClient {

    private ApiClient() {
    }

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
