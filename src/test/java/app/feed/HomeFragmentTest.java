/*
 * Drives the home screen of MainActivity against hosts switched down, up or slow through
 * MainSupport, waiting for views to change as answers arrive. The first test takes the cms and
 * push hosts down, checks that the events and news errors show without spinners or warning
 * indicators, then brings the cms host back and retries events and news one at a time. The second
 * leaves home while answers are slowed and checks that returning to home still fills the pager and
 * the news list.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainSupport.*;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import net.branofen.cdc.MainActivity;
import net.branofen.cdc.R;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public final TestRule standIn = standIn();

    @Test
    public void failedLoadsShowTheirErrorsAndEachRetryLoadsItsPart() throws Exception {
        down("cms.example", true);
        down("push.example", true);
        MainActivity activity = launch(MainActivity.class, null);
        // Both error views must be showing before the progress views are checked, since the loads
        // finish asynchronously.
        await(() -> shown(activity, R.id.home_eventserror) && shown(activity, R.id.home_newserror));
        assertFalse(shown(activity, R.id.home_events_progress));
        assertFalse(shown(activity, R.id.home_news_progress));
        // no warnings known: no banner, no toolbar entry
        assertFalse(shown(activity, R.id.home_warning));
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_main_warnings).isVisible());

        // With the cms host back, the events retry must not reload news as well: the news error is
        // expected to stay until its own button is tapped.
        down("cms.example", false);
        activity.findViewById(R.id.home_eventserror_button).performClick();
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        // The pager has no adapter until events arrive; 3 pages are expected from the host's data.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                && !shown(activity, R.id.home_eventserror));
        assertTrue(shown(activity, R.id.home_newserror));
        activity.findViewById(R.id.home_newserror_button).performClick();
        LinearLayout news = activity.findViewById(R.id.home_layout_news);
        await(() -> news.getChildCount() == 5 && !shown(activity, R.id.home_newserror));
        // The child at index 1 is checked by its text as one rendered news entry.
        assertEquals("Neue Bühne eingeweiht (25)", texts(news).get(1));
    }

    @Test
    public void answersThatComeAfterLeavingHomeLetItLoadOnReturn() throws Exception {
        // slow=3 delays the cms host's answers, so home's loads are still open when the test
        // navigates away.
        call("https://cms.example/standin/outage.php", "host=cms.example&slow=3");
        MainActivity activity = launch(MainActivity.class, null);
        // News opens before Home's events and news have come
        activity.navigateToMenuId(3);
        // Idling before and after the 3500 ms sleep first runs the navigation, then delivers the
        // delayed answers that arrived while News was shown.
        ShadowLooper.idleMainLooper();
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        // The cms host is marked up again before the test returns home.
        down("cms.example", false);

        activity.navigateToMenuId(1);
        // Runs the pending fragment transaction now so home's views exist when findViewById is
        // called.
        activity.getSupportFragmentManager().executePendingTransactions();
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        LinearLayout news = activity.findViewById(R.id.home_layout_news);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && news.getChildCount() == 5);
    }
}
