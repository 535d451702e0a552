/*
 * Supplies the app's AppContext settings by reading string, boolean and integer resources through
 * the Context given to the superclass. Each getter reads its resource on every call and keeps
 * nothing. It also builds the preorder action, which opens an event's preorder page in a browser,
 * and the text used to share a ticket.
 */
package impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ticket2.Ticket;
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

    @Override
    public boolean isPreorderAvailable() {
        return getContext().getResources().getBoolean(R.bool.tickets_preorder_available);
    }

    /**
     * Opens the preorder page of the ticket's event in the browser.
     */
    @Override
    public PreorderService getPreorderService() {
        return ticket -> {
            // tickets_preorder_url is a format string, and ticket.eventId fills its placeholder;
            // getContext() is read when the service runs, not when it is created.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getContext().getString(R.string.tickets_preorder_url, ticket.eventId)));
            // The context here is a plain Context, not necessarily an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        };
    }

    @Override
    public String formatTicket(Ticket ticket) {
        // eventStart counts seconds, so multiplying by 1000L gives the milliseconds Date expects;
        // for example 1700000000 becomes 1700000000000. The long literal keeps the product from
        // overflowing int, and the text uses the device's default time zone.
        String date = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY).format(new Date(ticket.eventStart * 1000L));
        // tickets_share_format receives four arguments in this order: event title, formatted date,
        // ticket title and ticket number.
        return getContext().getString(R.string.tickets_share_format, ticket.eventTitle, date, ticket.title, ticket.ticketNo);
    }
}
