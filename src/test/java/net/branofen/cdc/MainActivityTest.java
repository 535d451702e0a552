/*
 * Drives MainActivity through Robolectric against the StandInServer: the start, the navigation
 * drawer with back handling, Home's slideshow, news and warning banner, the paged news list, the
 * event categories and the warnings screen. Most tests launch as the launcher does and wait with
 * awaitHome until Home's progress views are hidden. They then act through drawer rows, menu items,
 * clicks and back presses. Results are read from the fragment in main_fragment_holder, the drawer
 * highlight, the title or the data of the next started intent. The standIn rule destroys launched
 * activities and resets hosts, warnings and push tokens after each test.
 */
package net.branofen.cdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainSupport.*;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.feed.EventCategoriesFragment;
import app.feed.HomeFragment;
import app.feed.NewsFragment;
import app.feed.WarningsFragment;
import app.net.PrefsHelper;
import net.branofen.appmodules.ticketcheck.LoginActivity;
import net.branofen.cdc.Activities.EventCategoryActivity;
import tickets.TicketsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestRule standIn = standIn();

    @Test
    public void startShowsHomeAndTheDrawerAndRegistersPushOnceNotificationsAreAllowed() throws Exception {
        // The rule clears both tokens beforehand. Setting one here lets the test watch it become
        // the saved token once notifications are allowed.
        PrefsHelper.setPushToken("token-of-the-start");
        MainActivity activity = launch(MainActivity.class, null);

        assertEquals("CDC Branofen", activity.getTitle().toString());
        // DISPLAY_HOME_AS_UP is one bit of the display options, hence the mask test.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(screen(activity) instanceof HomeFragment);
        ListView drawer = activity.findViewById(R.id.menu_navigation_listview);
        String[] rows = new String[drawer.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Each row view is built fresh, with no recycled view, and identified by its content
            // description. These positions, 0 for Start through 6 for Intern, are the row numbers
            // tapRow and highlighted use.
            rows[i] = drawer.getAdapter().getView(i, null, drawer).getContentDescription().toString();
        }
        assertEquals(Arrays.asList("Start", "Tickets", "News", "Veranstaltungen", "Website", "Facebook", "Intern"),
                Arrays.asList(rows));
        // Only Home's row carries the selection background right after the start.
        assertTrue(highlighted(drawer, 0));
        assertFalse(highlighted(drawer, 1));

        // API 35: notifications are asked for; the channels come with the grant
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // On API 35 POST_NOTIFICATIONS is a runtime permission, so the activity must ask for it.
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // No channel exists yet. The grant is first given to the application through its shadow,
        // then reported to the activity as the result of the same request code.
        assertNull(notifications.getNotificationChannel("cdc_default"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Both channels appear only after the grant: cdc_default named "Mitteilungen" and
        // cdc_warnings with high importance.
        assertEquals("Mitteilungen", notifications.getNotificationChannel("cdc_default").getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("cdc_warnings").getImportance());
        // Registration finishes asynchronously, so the test polls until the saved token equals the
        // one set at the start. It then checks the server's device list for an entry keyed by the
        // unique id with platform android and that token.
        await(() -> "token-of-the-start".equals(PrefsHelper.getSavedPushToken()));
        assertTrue(call("https://push.example/admin/devices.php", "").contains("\"" + PrefsHelper.getUniqueId()
                + "\": {\"platform\": \"android\", \"pushtoken\": \"token-of-the-start\"}"));
        awaitHome(activity);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndBackClosesTheDrawerThenGoesHomeThenLeaves() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        ListView drawer = activity.findViewById(R.id.menu_navigation_listview);
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);

        // Clicking android.R.id.home opens the drawer. The await overload with the activity draws
        // frames each round, so the slide animation can end.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        await(activity, () -> drawerLayout.isDrawerOpen(Gravity.START));
        // With the drawer open, back only closes it and Home stays.
        activity.onBackPressed();
        await(activity, () -> !drawerLayout.isDrawerOpen(Gravity.START));
        assertTrue(screen(activity) instanceof HomeFragment);

        Class<?>[] screens = {TicketsFragment.class, NewsFragment.class, EventCategoriesFragment.class};
        // Row r expects screens[r - 1]; for example row 2 expects NewsFragment. The tapped row
        // then becomes the highlighted one.
        for (int row = 1; row <= 3; row++) {
            tapRow(activity, row);
            assertEquals(screens[row - 1], screen(activity).getClass());
            assertTrue(highlighted(drawer, row));
        }
        // The title follows the last screen opened, here row 3's.
        assertEquals("Veranstaltungen", activity.getTitle().toString());

        // Rows 4 to 6 start other activities. opened reads the next started intent's data: the web
        // page for row 4 and the page link for row 5.
        tapRow(activity, 4);
        assertEquals("https://www.homepage.example/", opened(activity));
        tapRow(activity, 5);
        assertEquals("https://www.facebook.com/branofen.example", opened(activity));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tapRow(activity, 5);
        assertEquals("fb://page/100000000000001", opened(activity));
        tapRow(activity, 6);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 6 only starts LoginActivity; the events screen stays in the holder.
        assertTrue(screen(activity) instanceof EventCategoriesFragment);

        // From any screen but Home, back returns to Home and its highlight. From Home, back
        // finishes the activity.
        activity.onBackPressed();
        await(() -> screen(activity) instanceof HomeFragment);
        assertTrue(highlighted(drawer, 0));
        awaitHome(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsTheEventSlideshowTheNewsAndTheWarningBanner() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        ViewPager pager = activity.findViewById(R.id.home_viewpager);
        LinearLayout news = activity.findViewById(R.id.home_layout_news);
        // Three events fill three pages, so the empty view stays hidden.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(shown(activity, R.id.home_viewpager_empty));

        // the slideshow moves on after 5 s, not while touched
        assertEquals(0, pager.getCurrentItem());
        // await moves both real time and the looper clock in 50 ms steps. The first 5 s advance
        // therefore lands well within its 10 s limit.
        await(() -> pager.getCurrentItem() == 1);
        // A held ACTION_DOWN stops the advance: 5.5 s later, past one 5 s period, the page is
        // still 1. ACTION_UP releases the touch before the slides are tapped.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(5500);
        assertEquals(1, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ((android.view.View) withText(pager, "Stadtfest").getParent()).performClick();
        // A tap on the Stadtfest slide opens its preorder link with eventId=12. The slide for "Der
        // zerbrochne Krug" has no click listener at all.
        assertEquals("https://tickets.example/preorder?eventId=12", opened(activity));
        assertFalse(((android.view.View) withText(pager, "Der zerbrochne Krug").getParent()).hasOnClickListeners());

        // three news, the first with its picture, the fourth news item (24) with the logo
        assertEquals(Arrays.asList("Neue Bühne eingeweiht (25)", "Meldung 25: Neue Bühne eingeweiht.", "›"),
                texts(news.getChildAt(0)).subList(1, 4));
        // Only the date's form is checked, dd.dd.dddd, not its value.
        assertTrue(texts(news.getChildAt(0)).get(0).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        ImageView picture = news.getChildAt(0).findViewById(R.id.home_news_item_image);
        // A GradientDrawable is what an image view shows without a loaded picture. The first row's
        // is replaced once its picture loads, while the row at index 2 keeps it.
        await(() -> !(picture.getDrawable() instanceof GradientDrawable));
        assertTrue(((ImageView) news.getChildAt(2).findViewById(R.id.home_news_item_image)).getDrawable()
                instanceof GradientDrawable);
        news.getChildAt(0).performClick();
        // A news row opens its page on the homepage, here item 25.
        assertEquals("https://www.homepage.example/news/25", opened(activity));

        activity.findViewById(R.id.home_banner_logo).performClick();
        assertEquals("https://www.homepage.example/", opened(activity));
        // The seeded warnings make the banner show. Tapping it opens WarningsFragment, and back
        // returns to Home.
        assertTrue(shown(activity, R.id.home_warning));
        activity.findViewById(R.id.home_warning).performClick();
        await(() -> screen(activity) instanceof WarningsFragment);
        activity.onBackPressed();
        awaitHome(activity);
        // The all-events action opens the same fragment as drawer row 3.
        activity.findViewById(R.id.home_action_allEvents).performClick();
        await(() -> screen(activity) instanceof EventCategoriesFragment);
    }

    @Test
    public void newsListsTheFirstPageLoadsTheNextOnScrollAndOpensAnItem() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        tapRow(activity, 2);
        ListView list = activity.findViewById(R.id.news_listview);
        // The first page holds at least ten items, with the newest, number 25, on top.
        await(() -> list.getAdapter().getCount() >= 10);
        assertEquals("Neue Bühne eingeweiht (25)", texts(list.getChildAt(0)).get(1));
        // scrolled to the end, the next ten come (of the stand-in's 25)
        await(() -> {
            // Every polling round selects the last row, which makes the list fetch its next page.
            // The wait ends once all 25 are in, for example after pages of 10, 10 and 5.
            list.setSelection(list.getAdapter().getCount() - 1);
            return list.getAdapter().getCount() == 25;
        });
        // After jumping back to the top, idling lets the list lay out row 0 again before it is
        // clicked.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("https://www.homepage.example/news/25", opened(activity));
    }

    @Test
    public void eventsListTheCategoriesAndACategoryItsComingEvents() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        tapRow(activity, 3);
        ListView categories = activity.findViewById(R.id.eventcategories_listview);
        // Both counts must be 4, because texts only reads row views that have been laid out.
        await(() -> categories.getAdapter().getCount() == 4 && categories.getChildCount() == 4);
        assertEquals(Arrays.asList("Konzerte", "Feste", "Theater", "Kinder"), texts(categories));
        // The shadow only records the started intent. The test launches EventCategoryActivity
        // itself with that same intent, extras included.
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventCategoryActivity.class.getName(), intent.getComponent().getClassName());

        EventCategoryActivity category = launch(EventCategoryActivity.class, intent);
        // The title comes from the tapped category, "Konzerte".
        assertEquals("Konzerte", category.getTitle().toString());
        ListView events = category.findViewById(R.id.main_event_category_listview);
        // Two coming concerts are listed. Tapping the first opens its preorder link with
        // eventId=103.
        await(() -> events.getChildCount() == 2);
        assertEquals("Sommerkonzert", texts(events.getChildAt(0)).get(1));
        assertEquals("Kirchenkonzert", texts(events.getChildAt(1)).get(1));
        events.performItemClick(events.getChildAt(0), 0, 0);
        assertEquals("https://tickets.example/preorder?eventId=103", shadowOf(category).getNextStartedActivity().getDataString());
    }

    @Test
    public void warningsShowInTheToolbarWhileThereAreAnyAndListOnTheirScreen() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        awaitHome(activity);
        // The toolbar's warnings item is visible while the server has warnings that have not
        // expired.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_main_warnings).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_main_warnings);
        await(() -> screen(activity) instanceof WarningsFragment);
        assertEquals("Warnungen", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.warnings_listview);
        // Two warnings are seeded; the second visible text of each row is its title.
        await(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Unwetterwarnung", "Das Open Air findet bei Gewitter in der Stadthalle statt."),
                texts(list.getChildAt(0)).subList(1, 3));
        assertEquals("Straßensperrung", texts(list.getChildAt(1)).get(1));

        // Both seeded warnings are expired through the admin endpoint, and the rule's reset brings
        // them back after the test.
        call("https://push.example/admin/warnings.php", "action=expire&id=1");
        call("https://push.example/admin/warnings.php", "action=expire&id=2");
        activity.onBackPressed();
        awaitHome(activity);
        // The item hides only after Home reloads the warnings, so it is awaited. The banner is
        // gone by then as well.
        await(() -> !shadowOf(activity).getOptionsMenu().findItem(R.id.menu_main_warnings).isVisible());
        assertFalse(shown(activity, R.id.home_warning));
    }

    /**
     * Builds a fresh view for the row and compares its background with colorListSelectionBg. Any
     * other drawable, or none, counts as not highlighted.
     */
    static boolean highlighted(ListView drawer, int row) {
        android.graphics.drawable.Drawable background = drawer.getAdapter().getView(row, null, drawer).getBackground();
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == drawer.getContext().getColor(R.color.colorListSelectionBg);
    }

}
