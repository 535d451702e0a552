/*
 * Base Glide resource around one Drawable, which the constructor requires to be non-null.
 * initialize calls prepareToDraw on a BitmapDrawable's bitmap or a GifDrawable's first frame, and
 * does nothing for any other drawable type.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public final T get() {
        // With a ConstantState, each call builds a fresh drawable that shares that state, so each
        // caller can set its own bounds; without one, every call returns the single held instance.
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable;
        } else {
            // noinspection unchecked
            return (T) state.newDrawable();
        }
    }

    @Override
    public void initialize() {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            return;
        }

        bitmap.prepareToDraw();
    }
}
