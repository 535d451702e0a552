/*
 * Button action for ExceptionTask's dialog: it hides the dialog and repeats tryTicketLogin with
 * the ids kept by the callback.
 */
package net.branofen.appmodules.ticketcheck;

import android.view.View;

class RetryClickListener
        implements View.OnClickListener
{
    final ExceptionTask task;

    RetryClickListener(ExceptionTask task)
    {
        this.task = task;
    }

    public void onClick(View v)
    {
        task.callback.activity.hideErrorDialog();
        task.callback.activity.tryTicketLogin(task.callback.userId, task.callback.customerId);
    }
}
