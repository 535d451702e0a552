package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.Fragment;

import app.net.PrefsHelper;
import app.feed.HomeFragment;
import net.branofen.cdc.MainActivity;
import net.branofen.cdc.R;

/**
 * What the main app's tests share: the stand-in server (with its hosts up and its warnings as
 * seeded), launching as the launcher does, waiting, the texts on screen.
 */
public final class MainSupport {

    private static final ArrayList<ActivityController<?>> started = new ArrayList<>();

    /**
     * Starts the server; afterwards every host is up again, the warnings are the seed's, no push
     * token is kept and the activities started are destroyed.
     */
    public static TestRule standIn() {
        return new ExternalResource() {
            @Override
            protected void before() {
                StandInServer.ensureStarted();
                PrefsHelper.setPushToken(null);
                PrefsHelper.setSavedPushToken(null);
            }

            @Override
            protected void after() {
                for (ActivityController<?> controller : started) {
                    controller.pause().stop().destroy();
                }
                started.clear();
                ShadowLooper.idleMainLooper();
                down("cms.example", false);
                down("push.example", false);
                call("https://push.example/admin/warnings.php", "action=reset");
            }
        };
    }

    /** Launches the activity with the intent (null: the manifest's launcher activity). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Makes the stand-in's host answer 503 (down) or serve again. */
    public static void down(String host, boolean down) {
        call("https://cms.example/standin/outage.php", "host=" + host + "&down=" + (down ? 1 : 0));
    }

    /** Posts the form to the stand-in server and returns its reply. */
    public static String call(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", WalletSupport.waitFor(condition, 10000));
    }

    /** Waits until the condition holds while the activity's screen draws frames (animations go on). */
    public static void await(Activity activity, BooleanSupplier condition) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        await(() -> {
            root.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** The texts shown under the view, in order. */
    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, ArrayList<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_holder);
    }

    /** Waits until Home has loaded its events and news. */
    public static void awaitHome(MainActivity activity) throws InterruptedException {
        await(() -> screen(activity) instanceof HomeFragment && !shown(activity, R.id.home_events_progress)
                && !shown(activity, R.id.home_news_progress));
    }

    public static void tapRow(MainActivity activity, int row) {
        ListView drawer = activity.findViewById(R.id.menu_navigation_listview);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        ShadowLooper.idleMainLooper();
    }

    public static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }
}
