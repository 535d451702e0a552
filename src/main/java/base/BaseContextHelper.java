package base;

import android.content.Context;

/**
 * Keeps the context that the application attached as its base.
 */
public class BaseContextHelper {

    private static Context context;

    public static void attach(Context context) {
        BaseContextHelper.context = context;
    }
}
