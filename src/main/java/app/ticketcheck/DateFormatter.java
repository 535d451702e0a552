package app.ticketcheck;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The ticket check's view and format helpers.
 */
public final class DateFormatter {

    /**
     * Formats a Unix time (seconds) with the pattern, in the device's time zone or, with utc, in
     * UTC.
     */
    public static String format(long unixTime, String pattern, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.GERMANY);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(unixTime * 1000L));
    }

    public static String formatDateTime(long unixTime, String pattern, boolean utc) {
        return format(unixTime, pattern, utc);
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Opens (true) or closes (false) the soft keyboard of an input field; the login screen closes
     * it whenever its form gives way to the progress, scanner or dialog panel.
     */
    public static void setKeyboardShown(boolean shown, View field) {
        InputMethodManager keyboard = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard == null)
            return;
        if (shown)
            keyboard.showSoftInput(field, 0);
        else
            keyboard.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    /** Fades a panel in (made visible first) or out (gone at the end). */
    public static void animateVisibility(boolean visible, final View view) {
        view.animate().cancel();
        if (visible) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200);
        } else {
            view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }
            });
        }
    }
}
