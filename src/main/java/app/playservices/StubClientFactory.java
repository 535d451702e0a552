/*
 * Client builder for the Api framework: buildClient receives the context, looper, settings,
 * untyped options and both connection listeners, and narrows the options to InternalClientOptions
 * before anything else.
 */
package app.playservices;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import client.ConnectedClient;
import common.ClientSettings;

/**
 * options must be an InternalClientOptions or null; any other type throws ClassCastException.
 */
final class StubClientFactory extends Api.ClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        InternalClientOptions internalOptions = (InternalClientOptions) options;
        int mode = ConnectedClient.MODE;
        throw null;
    }
}
