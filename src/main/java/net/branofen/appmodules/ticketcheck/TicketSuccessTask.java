/*
 * Finishes the user-id login on the main thread: it stores the user id, maybe updates the stored
 * customer id, sets token and login state in LoginManager, then starts the permission fetch, which
 * reads the stored user id.
 */
package net.branofen.appmodules.ticketcheck;

import app.api.LoginManager;
import app.ticketcheck.AppContext;
import app.ticketcheck.TicketPrefs;

class TicketSuccessTask
        implements Runnable
{
    final TicketLoginCallback callback;
    final int status;
    /**
     * Filled from the superAdmin flag; when true, the customer id is stored whatever the status.
     */
    final boolean forceCustomerUpdate;
    final int userId;
    final int customerId;
    final String token;
    final boolean loggedIn;

    TicketSuccessTask(TicketLoginCallback callback, int userId, boolean superAdmin, int status,
                             int customerId, String token, boolean loggedIn)
    {
        this.callback = callback;
        this.userId = userId;
        this.forceCustomerUpdate = superAdmin;
        this.status = status;
        this.customerId = customerId;
        this.token = token;
        this.loggedIn = loggedIn;
    }

    @Override
    public void run()
    {
        TicketPrefs.setUserId(userId);

        // Status 99 keeps an already stored customer unless an update is forced
        if (forceCustomerUpdate ||
                AppContext.getInstance().getOverrideCustomerId() != 0 ||
                TicketPrefs.getLastCustomerId() == 0 ||
                status != 99)
            TicketPrefs.setLastCustomerId(customerId);

        // Token and login state are set before loadPermissions, so they are in place when the
        // permission fetch starts.
        LoginManager.setToken(token);
        LoginManager.setLoggedIn(loggedIn);
        callback.activity.loadPermissions();
    }
}
