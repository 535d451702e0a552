package app.ticket2;

import android.content.Context;

import app.ticketcheck.AppContext;

/**
 * Settings of the ticket wallet, read from the app's string resources by name.
 */
final class TicketConfig {

    /**
     * Returns the string resource with the given name, or null where there is none.
     */
    static String getValue(String name) {
        Context context = AppContext.getInstance().getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
