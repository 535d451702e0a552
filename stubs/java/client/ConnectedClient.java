/*
 * Stand-in for the play services sign-in client internals' ConnectedClient (a sign-in service, not
 * to be had here): a sign-in client holding what it was built with; it connects to nothing.
 */
package client;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientSettings;

public final class ConnectedClient implements Api.Client {

    /** The one mode the stand-in client runs in. */
    public static final int MODE = 1;

    private final Context context;
    private final Looper looper;
    private final boolean required;
    private final ClientSettings settings;
    private final Bundle extras;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.OnConnectionFailedListener failedListener;

    public ConnectedClient(Context context, Looper looper, boolean required, ClientSettings settings, Bundle extras,
            ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        this.context = context;
        this.looper = looper;
        this.required = required;
        this.settings = settings;
        this.extras = extras;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** The extras a client is built with from its settings; the stand-in's settings add none. */
    public static Bundle createExtras(ClientSettings settings) {
        return new Bundle();
    }
}
