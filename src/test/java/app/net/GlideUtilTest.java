/*
 * Checks that GlideUtil.getGlide returns a request manager whose chain keeps the
 * CustomRequestBuilder type through load, apply and transition, and that the request loads a file
 * into an ImageView with a cross-fade. A 3x2 red PNG is written to the cache directory and loaded
 * with a matching override size. The test polls the main looper until the view holds a
 * TransitionDrawable, then inspects the image it fades to.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.drawable.DrawableTransitionOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideUtilTest {

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps this test's engine and caches
        // from reaching the next test.
        Glide.tearDown();
    }

    @Test
    public void customChainLoadsImageIntoViewWithCrossFade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);

        // each step keeps the custom type: the request manager Glide builds is the app's own
        CustomRequestBuilder<?> builder = GlideUtil.getGlide(context)
                .load(file.getPath())
                .apply(new CustomRequestOptions().override(3, 2))
                .transition(DrawableTransitionOptions.create());
        builder.into(view);

        // Loading runs off the main thread, so each round sleeps and then idles the main looper to
        // deliver the result; 100 rounds of 50 ms give up after about 5 seconds.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Layer 1 of the TransitionDrawable is the newly loaded image; layer 0 is what it fades
        // from.
        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1))
                .getBitmap();
        assertEquals(3, shown.getWidth());
        assertEquals(2, shown.getHeight());
        // With override(3, 2) matching the source, the bitmap keeps its 3x2 size and pixel (1, 1)
        // still reads the erased red.
        assertEquals(Color.RED, shown.getPixel(1, 1));
    }
}
