package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * Wraps an arbitrary drawable.
 */
final class SimpleDrawableResource extends DrawableResource<Drawable> {

    /**
     * Creates a simple resource for the given drawable, or returns null if
     * the given drawable is null.
     *
     * @param drawable The drawable.
     */
    static Resource<Drawable> of(Drawable drawable) {
        return drawable != null ? new SimpleDrawableResource(drawable) : null;
    }

    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        // Assumes 4 bytes per pixel. max(1, ...) covers missing or zero sizes, e.g. -1 x 20 x 4 =
        // -80 becomes 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the runtime class rather than Drawable.
        return (Class<Drawable>) drawable.getClass();
    }

    /**
     * Nothing is released on recycle.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
