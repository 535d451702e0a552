package app.net;

import android.content.Context;

public class DimenUtil {

    /**
     * Density-independent pixels to pixels of the context's display, rounded.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
