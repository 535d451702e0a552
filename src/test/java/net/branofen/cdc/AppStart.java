/*
 * Opens the app the way a phone's launcher would and reports what ends up on screen. It makes sure
 * the StandInServer answers, looks up the manifest's launcher activity and builds it through
 * Robolectric. It then draws the decor view into a bitmap over 50 rounds of about 100 ms. Finally
 * it prints every visible, non-empty text in view-tree order and saves the last frame as a PNG.
 */
package net.branofen.cdc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import testsupport.StandInServer;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity, prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        // The launcher is read from the manifest's launch intent rather than written as a class
        // here. If the package has no launcher entry this returns null, and getComponent fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // decor view is therefore laid out and has a size before the bitmap is made.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // At w360dp-h640dp and xhdpi (2x) the screen is 720 by 1280 pixels. ARGB_8888 uses 4 bytes
        // per pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the screen draws a frame every 100 ms, so animations (e.g. images fading in) go on
        for (int i = 0; i < 50; i++) {
            // The real sleep lets background loads finish. idleMainLooper moves the looper clock
            // by the same 100 ms, so delayed posts and animations run too; 50 rounds come to about
            // 5 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Every round paints over the same bitmap, so only the final frame is kept.
            root.draw(new Canvas(bitmap));
        }
        System.out.println("Screen of " + launcher.getName() + ":");
        printTexts(root);
        // The path is relative to the test JVM's working directory. The target directory must
        // already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Walks the tree depth-first, parent before children. A view that isShown reports hidden
     * (itself or any ancestor) cuts off its whole subtree, empty texts are skipped, and TextView
     * subclasses such as buttons are printed too.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
