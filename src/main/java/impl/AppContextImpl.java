package impl;

import android.content.Context;

import app.ticketcheck.AppContext;

import net.branofen.cdc.R;

/**
 * The app's AppContext: answers its settings from the resources.
 */
public class AppContextImpl extends AppContext {

    public AppContextImpl(Context context) {
        super(context);
    }

    @Override
    public String getServerUrl() {
        return getContext().getString(R.string.ticketcheck_server_url);
    }

    @Override
    public boolean isTestMode() {
        return getContext().getResources().getBoolean(R.bool.ticketcheck_test_mode);
    }

    @Override
    public int getOverrideCustomerId() {
        return getContext().getResources().getInteger(R.integer.ticketcheck_override_customer_id);
    }

    @Override
    public boolean isOffline() {
        return getContext().getResources().getBoolean(R.bool.ticketcheck_offline);
    }

    @Override
    public int getCustomerId() {
        return getContext().getResources().getInteger(R.integer.tickets_customer_id);
    }

    @Override
    public String getBaseUrl() {
        return getContext().getString(R.string.tickets_api_url);
    }
}
