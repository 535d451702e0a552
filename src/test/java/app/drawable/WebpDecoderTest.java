/*
 * Checks that the decoder from WebpDecoder.byteBufferDecoder accepts an animated WebP buffer and
 * refuses a still PNG. Glide is started from the Robolectric application to supply the image
 * header parsers and array pool the decoder needs, and native graphics mode lets the platform
 * decode real image bytes. Glide is torn down after each test so the next one gets a fresh
 * instance.
 */
package app.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebpDecoderTest {

    /** A 1x1 animated WebP of two lossless frames. */
    private static final String ANIMATED_WEBP = "UklGRoAAAABXRUJQVlA4WAoAAAACAAAAAAAAAAAAQU5JTQYAAAD/////"
            + "AABBTk1GJgAAAAAAAAAAAAAAAAAAAGQAAABWUDhMDQAAAC8AAAAQBxAREYiI/gcAQU5NRiYAAAAAAAAAAAAAAAAAAA"
            + "BkAAAAVlA4TA0AAAAvAAAAEAcQERGIiP4HAA==";

    @After
    public void tearDown() {
        // Glide.get keeps a process-wide instance; without this the next test would reuse this
        // one's registry and pools.
        Glide.tearDown();
    }

    @Test
    public void decodesAnimatedWebpOnlyAndLeavesStillImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        ResourceDecoder<ByteBuffer, Drawable> decoder = WebpDecoder.byteBufferDecoder(
                glide.getRegistry().getImageHeaderParsers(), glide.getArrayPool());
        Options options = new Options();

        ByteBuffer webp = ByteBuffer.wrap(Base64.decode(ANIMATED_WEBP, Base64.DEFAULT));
        assertTrue(decoder.handles(webp, options));
        Resource<Drawable> resource = decoder.decode(webp, 1, 1, options);
        assertTrue(resource.get() instanceof AnimatedImageDrawable);
        // The expected size is width times height times 4 bytes per ARGB pixel times 2 frames: 1 *
        // 1 * 4 * 2 = 8.
        assertEquals(1 * 1 * 4 * 2, resource.getSize());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A freshly encoded 1x1 PNG has a valid header, so the decoder must refuse it for its
        // format, not for broken data.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertFalse(decoder.handles(ByteBuffer.wrap(png.toByteArray()), options));
    }
}
