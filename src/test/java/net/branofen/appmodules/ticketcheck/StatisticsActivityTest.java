/*
 * Tests the statistics screen for event 11 against StandInServer, after logging in through
 * Staff.login. open() starts the screen and waits until either the content or an error dialog
 * shows; close() destroys it after each test. The tests cover the summary labels and legend, the
 * refresh menu, touches that select a time slot on each chart, and error dialogs whose buttons
 * retry or close.
 */
package net.branofen.appmodules.ticketcheck;

import static net.branofen.appmodules.ticketcheck.Staff.shown;
import static net.branofen.appmodules.ticketcheck.Staff.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.branofen.appmodules.ticketcheck.statistics.StatisticsActivity;
import net.branofen.cdc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ticketcheck.TicketPrefs;
import testsupport.WalletSupport;

/** Statistics of the past event 11 (T11-0001 in at 18:30 and out at 22:10, T11-0002 unused). */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /**
     * close() destroys whatever this holds, so every test must call open() at least once.
     */
    private ActivityController<StatisticsActivity> controller;
    private View screen;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private StatisticsActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class).putExtra("eventId", 11);
        controller = Robolectric.buildActivity(StatisticsActivity.class, intent).setup();
        // Views are looked up from the window's decor view.
        screen = controller.get().getWindow().getDecorView();
        // Loading ends with either the content scroll view or a dialog; the wait allows up to 5000
        // ms for one of them.
        assertTrue(WalletSupport.waitFor(() -> shown(screen, R.id.statisticsContentScroll) || WalletSupport.dialog() != null, 5000));
        return controller.get();
    }

    /** Touches a chart of 480 x 300 px at x, in the middle of its height, and draws it. */
    private void touch(int chartId, float x) {
        View chart = screen.findViewById(chartId);
        // Gives the chart a fixed size of 480 x 300 px, so each touch x falls at a known place on
        // the chart.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 300);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. The chart is drawn afterwards, and the labels are read after
        // that.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 150, 0));
        chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void overviewDonutAndChartsOfTheEventAndTheRefreshMenu() throws Exception {
        Staff.login("admin", "admin123");
        StatisticsActivity activity = open();
        assertTrue(WalletSupport.waitFor(() -> text(screen, R.id.statisticsTitleLabel).equals("Sommerfest"), 5000));
        // Two tickets, one used: 1 of 2 is 50.00%. Entered is 0 and exited is 1 because T11-0001
        // left again.
        assertEquals("Gesamt: 2 / Davon benutzt: 1 (50.00%) / Veranstaltung betreten: 0 (0.00%) / Veranstaltung verlassen: 1 (50.00%)",
                text(screen, R.id.statisticsTotalLabel) + " / " + text(screen, R.id.statisticsUsedLabel) + " / "
                + text(screen, R.id.statisticsEnteredLabel) + " / " + text(screen, R.id.statisticsExitedLabel));
        // The legend lists the one scanner user.
        assertEquals("Sven Scanner", text(screen, R.id.legendLabel));
        assertFalse(shown(screen, R.id.statisticsLoadingPanel));
        // Refresh shows the loading panel at once, then the content again. The legend still has
        // one entry, so reloading does not add duplicates.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertTrue(shown(screen, R.id.statisticsLoadingPanel));
        assertTrue(WalletSupport.waitFor(() -> shown(screen, R.id.statisticsContentScroll), 5000));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.statisticsLegendLayout)).getChildCount());
    }

    @Test
    public void aTouchSelectsTheNearestTimeSlotOfEachChart() throws Exception {
        Staff.login("admin", "admin123");
        open();
        // At x 40 of 480, the selected slot counts one visitor inside and none outside.
        touch(R.id.statisticsVisitorsChart, 40);
        assertEquals("Drinnen (1) Draußen (0)", text(screen, R.id.statisticsInsideLabel) + " " + text(screen, R.id.statisticsOutsideLabel));
        // At x 470, near the right edge, the selected slot holds the one exit scan.
        touch(R.id.statisticsScansChart, 470);
        assertEquals("Eingang (0) Ausgang (1)", text(screen, R.id.statisticsEntranceLabel) + " " + text(screen, R.id.statisticsExitLabel));
        touch(R.id.statisticsScannersChart, 470);
        assertEquals("Sven Scanner (1)", text(screen, R.id.legendLabel));
    }

    @Test
    public void errorsShowADialogARetryLoadsAgainARefusalCloses() throws Exception {
        Staff.login("admin", "admin123");
        // User id 0 makes loading fail, and the dialog shows the error text with an empty detail.
        TicketPrefs.setUserId(0);
        open();
        assertEquals("Ein Fehler ist aufgetreten:\n", WalletSupport.dialogMessage());
        // With the id restored, the retry from the positive button succeeds and the dialog goes
        // away.
        TicketPrefs.setUserId(1);
        WalletSupport.tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(WalletSupport.waitFor(() -> shown(screen, R.id.statisticsContentScroll), 5000));
        assertNull(WalletSupport.dialog());
        // Closed here so the second open() builds a new controller; close() then destroys that
        // one.
        controller.pause().stop().destroy();

        // gast lacks the permission. The dialog shows no negative button, and its positive button
        // closes the screen.
        Staff.login("gast", "gast123");
        StatisticsActivity activity = open();
        assertEquals("Sie haben keine Berechtigung für diese Aktion.", WalletSupport.dialogMessage());
        assertFalse(WalletSupport.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        WalletSupport.tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
