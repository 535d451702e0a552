package app.ticketcheck;

import android.content.Context;

import app.ticket2.Ticket;

/**
 * Process-wide holder. getInstance returns null until setInstance is called, and TicketPrefs
 * dereferences it without a check.
 */
public class AppContext {

    private Context context;
    private static AppContext instance;

    public AppContext(Context context) {
        this.context = context;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void setInstance(AppContext instance) {
        AppContext.instance = instance;
    }

    /**
     * TicketPrefs opens its SharedPreferences through this context.
     */
    public Context getContext() {
        return context;
    }

    // No implementation in this class; calling these throws a NullPointerException.
    public String getServerUrl() {
        throw null;
    }

    public boolean isTestMode() {
        throw null;
    }

    /**
     * TicketPrefs treats 0 as meaning no override.
     */
    public int getOverrideCustomerId() {
        throw null;
    }

    public boolean isOffline() {
        throw null;
    }

    /**
     * The customer the ticket wallet registers tickets for.
     */
    public int getCustomerId() {
        throw null;
    }

    /**
     * The URL of the ticket wallet's API.
     */
    public String getBaseUrl() {
        throw null;
    }

    /**
     * Whether the ticket wallet offers the preorder of a ticket's event.
     */
    public boolean isPreorderAvailable() {
        throw null;
    }

    public PreorderService getPreorderService() {
        throw null;
    }

    /**
     * The text a ticket is shared as.
     */
    public String formatTicket(Ticket ticket) {
        throw null;
    }

    /**
     * Opens the preorder of a ticket's event.
     */
    public interface PreorderService {
        void openPreorder(Ticket ticket);
    }
}
