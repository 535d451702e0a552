package app.ticketcheck;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The ticket check's view and format helpers.
 */
public final class DateFormatter {

    /**
     * Opens (true) or closes (false) the soft keyboard of an input field; the login screen closes
     * it whenever its form gives way to the progress, scanner or dialog panel.
     */
    public static void setFieldEnabled(boolean enabled, View field) {
        InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null)
            return;
        if (enabled)
            keyboard.showSoftInput(field, 0);
        else
            keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }
}
