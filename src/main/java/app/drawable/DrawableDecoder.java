package app.drawable;

import android.graphics.drawable.Drawable;

import engine.Resource;
import load.Options;
import load.ResourceDecoder;

/**
 * Passes drawables through unchanged. handles() accepts every source, and a null source gives a
 * null resource.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public Resource<Drawable> decode(
        Drawable source, int width, int height, Options options) {
        return SimpleDrawableResource.of(source);
    }

    @Override
    public boolean handles(Drawable source, Options options) {
        return true;
    }
}
