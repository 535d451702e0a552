package net.branofen.appmodules.ticketcheck;

/**
 * Server error dialog. The details field is the API detail shown under the message, and its button
 * does not retry.
 */
class ApiErrorTask
        implements Runnable
{
    final TicketLoginCallback callback;
    final String message;
    final String details;

    ApiErrorTask(TicketLoginCallback callback, String message, String details)
    {
        this.callback = callback;
        this.message = message;
        this.details = details;
    }

    public void run()
    {
        callback.activity.hideProgress();
        callback.activity.showDialog(message, details, "OK", new DismissClickListener(this));
    }
}
