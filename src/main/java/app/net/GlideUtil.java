/*
 * Returns Glide's request manager for a context, cast to CustomRequestManager.
 */
package app.net;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideUtil {

    public static CustomRequestManager getGlide(Context context) {
        return (CustomRequestManager) Glide.with(context);
    }
}
