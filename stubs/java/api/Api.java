/*
 * Stand-in for the play services sign-in client internals' Api (a sign-in service, not to be had
 * here): the type of a client and of the builders that make one.
 */
package api;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;

public final class Api {

    private Api() {
    }

    public interface Client {
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener);
    }
}
