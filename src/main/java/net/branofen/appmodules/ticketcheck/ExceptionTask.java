/*
 * Runs on the main thread after an exception in the user-id login: it hides the progress panel and
 * shows the message with no details and an OK button that retries through RetryClickListener.
 */
package net.branofen.appmodules.ticketcheck;

class ExceptionTask
        implements Runnable
{
    final TicketLoginCallback callback;
    final String message;

    ExceptionTask(TicketLoginCallback callback, String message)
    {
        this.callback = callback;
        this.message = message;
    }

    public void run()
    {
        callback.activity.hideProgress();
        callback.activity.showDialog(message, "", "OK", new RetryClickListener(this));
    }
}
