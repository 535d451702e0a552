/*
 * Dismiss action for ApiErrorTask's dialog: it reopens the login form or restarts the scanner, as
 * loginFormFirst says, and then hides the dialog.
 */
package net.branofen.appmodules.ticketcheck;

import android.view.View;

class DismissClickListener
        implements View.OnClickListener
{
    final ApiErrorTask task;

    DismissClickListener(ApiErrorTask task)
    {
        this.task = task;
    }

    public void onClick(View v)
    {
        if (task.callback.activity.loginFormFirst)
            task.callback.activity.showLoginForm();
        else
            task.callback.activity.startScanner();
        task.callback.activity.hideErrorDialog();
    }
}
