package app.playservices;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import client.ConnectedClient;
import common.ClientSettings;

/**
 * options must be a ClientOptions or null; any other type throws ClassCastException before a client
 * is built.
 */
final class ConnectClientFactory extends Api.ClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ApiClient.ConnectionCallbacks callbacks, ApiClient.OnConnectionFailedListener failedListener) {
        ClientOptions clientOptions = (ClientOptions) options;
        return new ConnectedClient(context, looper, true, settings, ConnectedClient.createExtras(settings), callbacks, failedListener);
    }
}
