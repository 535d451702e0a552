/*
 * Decodes animated WebP data into AnimatedImageDrawable resources through the platform
 * ImageDecoder, which exists from Android API level 28. Glide reaches it through the two
 * ResourceDecoder adapters that the static factories build. Their handles methods read the image
 * header with the shared parser list and accept only the ANIMATED_WEBP type. Their decode methods
 * turn the buffer or stream into an ImageDecoder.Source and pass it to decodeDrawable. Each
 * factory call creates its own WebpDecoder instance.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class WebpDecoder {
    private final List<ImageHeaderParser> parsers;
    private final ArrayPool arrayPool;

    private WebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder<InputStream, Drawable> streamDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new StreamDecoder(new WebpDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<ByteBuffer, Drawable> byteBufferDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new ByteBufferDecoder(new WebpDecoder(parsers, arrayPool));
    }

    /**
     * The requested width, height and options go to Glide's header listener, which ImageDecoder
     * calls after reading the header and before decoding pixels, so the target size can shape the
     * decode. Any result that isn't an AnimatedImageDrawable becomes an IOException instead of a
     * resource.
     */
    Resource<Drawable> decodeDrawable(ImageDecoder.Source source, int width, int height, Options options)
        throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
        } else {
            throw new IOException("Received unexpected drawable type for animated webp, failing: " + drawable);
        }
    }

    private boolean isAnimatedWebp(ImageHeaderParser.ImageType imageType) {
        return imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }

    boolean canDecodeStream(InputStream is) throws IOException {
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, is, arrayPool));
    }

    boolean canDecodeBuffer(ByteBuffer buffer) throws IOException {
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, buffer));
    }

    /**
     * Adapter for ByteBuffer input; the buffer goes to ImageDecoder.createSource as it is, with no
     * copy made here.
     */
    private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final WebpDecoder decoder;

        ByteBufferDecoder(WebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
            ByteBuffer source, int width, int height, Options options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return decoder.decodeDrawable(imageSource, width, height, options);
        }

        @Override
        public boolean handles(ByteBuffer source, Options options) throws IOException {
            return decoder.canDecodeBuffer(source);
        }
    }

    /**
     * Adapter for InputStream input: decode drains the whole stream into a ByteBuffer with
     * ByteBufferUtil.fromStream before creating the source, so the full encoded file sits in
     * memory while decoding.
     */
    private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final WebpDecoder decoder;

        StreamDecoder(WebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(
            InputStream source, int width, int height, Options options) throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
            return decoder.decodeDrawable(imageSource, width, height, options);
        }

        @Override
        public boolean handles(InputStream source, Options options) throws IOException {
            return decoder.canDecodeStream(source);
        }
    }

    /**
     * Wraps one AnimatedImageDrawable; get returns that same instance on every call rather than a
     * copy, so all holders share its animation state.
     */
    private static final class AnimatedDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable drawable;

        AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        /**
         * Estimates memory as two ARGB_8888 frames at the intrinsic size, four bytes a pixel: a
         * 100 by 50 image gives 100 × 50 × 4 × 2 = 40,000 bytes.
         */
        @Override
        public int getSize() {
            return drawable.getIntrinsicWidth()
                * drawable.getIntrinsicHeight()
                * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
                * 2;
        }

        /**
         * Reports the general Drawable type rather than the concrete class, matching the decoders'
         * declared output type.
         */
        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        /**
         * Releasing stops the animation and drops its callbacks; the drawable is not otherwise
         * freed here.
         */
        @Override
        public void recycle() {
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
