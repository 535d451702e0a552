/*
 * Glide decoder that passes a Drawable straight through: handles accepts every source, and decode
 * wraps it in a SimpleDrawableResource, ignoring the width, height and options it receives.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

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
