/*
 * Exercises the News, event categories and Warnings screens of MainActivity against hosts switched
 * through MainSupport. Each test first waits for home to finish loading, then opens a screen from
 * a drawer row or the toolbar warnings item. One test takes a host down before opening each
 * screen, waits for its error view, brings the host back and taps retry until the list fills. The
 * other expires both warnings on the server and calls the swipe-refresh listener to reach the
 * empty label.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainSupport.*;

import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.branofen.cdc.MainActivity;
import net.branofen.cdc.R;

/** News, Events and Warnings as opened from the drawer and the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Rule
    public final TestRule standIn = standIn();

    /**
     * Waiting for home first means a later down() call only affects the screen opened next, not
     * home's own loads.
     */
    private MainActivity start() throws InterruptedException {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        return activity;
    }

    @Test
    public void eachListShowsAnErrorWhenItsServerFailsAndLoadsOnRetry() throws Exception {
        MainActivity activity = start();
        down("cms.example", true);
        // Drawer row 2 leads to News here, and row 3 below to the event categories.
        tapRow(activity, 2);
        await(() -> shown(activity, R.id.news_newserror) && !shown(activity, R.id.news_progress));
        down("cms.example", false);
        activity.findViewById(R.id.news_newserror_button).performClick();
        ListView news = activity.findViewById(R.id.news_listview);
        // At least 10 rows are required after the retry, not an exact count.
        await(() -> news.getAdapter().getCount() >= 10 && !shown(activity, R.id.news_newserror));

        down("cms.example", true);
        tapRow(activity, 3);
        await(() -> shown(activity, R.id.eventcategories_error));
        down("cms.example", false);
        activity.findViewById(R.id.eventcategories_button).performClick();
        ListView categories = activity.findViewById(R.id.eventcategories_listview);
        // Exactly 4 categories are expected from the host's data.
        await(() -> categories.getAdapter().getCount() == 4 && !shown(activity, R.id.eventcategories_error));

        down("push.example", true);
        // The warnings screen opens from the toolbar item rather than the drawer, and its error
        // follows the push host.
        shadowOf(activity).clickMenuItem(R.id.menu_main_warnings);
        await(() -> shown(activity, R.id.warnings_error) && !shown(activity, R.id.warnings_progress));
        down("push.example", false);
        activity.findViewById(R.id.warnings_error_button).performClick();
        ListView warnings = activity.findViewById(R.id.warnings_listview);
        // getChildCount counts the row views laid out; 2 warnings are expected once the push host
        // answers.
        await(() -> warnings.getChildCount() == 2 && !shown(activity, R.id.warnings_error));
    }

    @Test
    public void warningsShowTheEmptyLabelOnceASwipeFindsNone() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_main_warnings);
        // The list view is checked as shown before it is cast and counted, since it may not exist
        // until the fragment is on screen.
        await(() -> shown(activity, R.id.warnings_listview)
                && ((ListView) activity.findViewById(R.id.warnings_listview)).getChildCount() == 2);
        ListView warnings = activity.findViewById(R.id.warnings_listview);
        assertFalse(shown(activity, R.id.warnings_emptylabel));

        // Expires warnings 1 and 2 on the server so the next refresh finds none.
        call("https://push.example/admin/warnings.php", "action=expire&id=1");
        call("https://push.example/admin/warnings.php", "action=expire&id=2");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.warnings_swiperefreshlayout);
        // setRefreshing only shows the indicator and does not notify the listener, so the private
        // mListener field is read by reflection and onRefresh is called directly, as a swipe
        // would.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> shown(activity, R.id.warnings_emptylabel));
        // Once the empty answer is in, the adapter is empty and the refresh indicator has been
        // turned off.
        assertEquals(0, warnings.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
        // The empty label's text is looked for among all texts under the fragment holder.
        assertTrue(texts(activity.findViewById(R.id.main_fragment_holder)).contains("Zurzeit liegen keine Warnungen vor."));
    }
}
