package net.branofen.appmodules.ticketcheck;

/**
 * Server error dialog. The title field is the API detail shown under the message, and its button
 * does not retry.
 */
class ApiErrorTask
        implements Runnable
{
    final TicketLoginCallback callback;
    final String message;
    final String title;

    ApiErrorTask(TicketLoginCallback callback, String message, String title)
    {
        this.callback = callback;
        this.message = message;
        this.title = title;
    }

    public void run()
    {
        callback.activity.hideProgress();
        callback.activity.showDialog(message, title, "OK", new DismissClickListener(this));
    }
}
