package app.ticket2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The ticket wallet's dialogs. A null negative label leaves out the negative button. The dialogs
 * close only through their buttons, since the screens wait for them to go on.
 */
public final class AlertDialogs {

    public static void show(Activity activity, String title, String message,
                            String positive, DialogInterface.OnClickListener positiveListener,
                            String negative, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }
}
