/*
 * Receives the result of LoginManager.loginWithUserId for LoginActivity and posts each outcome as
 * a Runnable through runOnUiThread: ApiErrorTask for server errors, ExceptionTask for exceptions
 * and TicketSuccessTask for success. It keeps the activity and both ids so those tasks can reach
 * the UI and retry the same login.
 */
package net.branofen.appmodules.ticketcheck;

import android.util.Log;

import java.io.IOException;

import app.api.LoginManager;
import app.ticketcheck.AppContext;

class TicketLoginCallback
        extends LoginManager.UserIdLoginListener
{
    final LoginActivity activity;
    final int userId;
    final int customerId;

    TicketLoginCallback(LoginActivity activity, int userId, int customerId)
    {
        this.activity = activity;
        this.userId = userId;
        this.customerId = customerId;
    }

    @Override
    public void onServerError(int statusCode, String message, String apiMessage)
    {
        if (AppContext.getInstance().isOffline())
            Log.v("TCM", "API Error: " + apiMessage);
        // An empty server message becomes a generic text; apiMessage is passed on as the dialog
        // details.
        final String displayMessage = message.isEmpty() ? "Ein unbekannter Fehler ist aufgetreten" : message;
        activity.runOnUiThread(new ApiErrorTask(this, displayMessage, apiMessage));
    }

    @Override
    public void onException(Exception exception)
    {
        String errorMessage = "Ein Fehler ist aufgetreten:\n" + exception.getLocalizedMessage();

        exception.printStackTrace();
        // An IOException replaces the generic text and exception message with a connection hint.
        if (exception instanceof IOException)
            errorMessage = "Bitte prüfen Sie Ihre Internetverbindung";
        activity.runOnUiThread(new ExceptionTask(this, errorMessage));
    }

    @Override
    public void onSuccess(int resultUserId, int resultCustomerId, int status, String token, boolean superAdmin, boolean loggedIn)
    {
        activity.runOnUiThread(new TicketSuccessTask(this,
                resultUserId, superAdmin, status, resultCustomerId, token, loggedIn));
    }
}
