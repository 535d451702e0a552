/*
 * Tests the ticket check's start page after a login through LoginFlow. The page opens the scan,
 * management and statistics screens for event 12, offers only the buttons a user's permissions
 * grant, and logs out back to the login screen. loggedOut runs before each test, so each test
 * starts without a session.
 */
package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ticketcheck.TicketPrefs;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import net.branofen.cdc.R;

@RunWith(RobolectricTestRunner.class)
public class StartpageActivityTest {

    @Before
    public void loggedOut() {
        LoginFlow.loggedOut();
    }

    /**
     * Clicks a button and checks that the started intent carries eventId 12; a missing extra reads
     * as 0 and fails the check. Returns the class name of the screen that was started.
     */
    private static String open(Activity page, int button) {
        page.findViewById(button).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(12, next.getIntExtra("eventId", 0));
        return next.getComponent().getClassName();
    }

    @Test
    public void theStartPageOpensEachScreenForTodaysEventAndLogsOut() throws Exception {
        StartpageActivity page = LoginFlow.startPageOf("admin", "admin123");
        // The start page stores the event it shows as the last event.
        assertEquals(12, TicketPrefs.getLastEventId());
        // The package prefix shared by the three screens.
        String screens = "net.branofen.appmodules.ticketcheck.";
        assertEquals(screens + "ticketscan.TicketScanActivity", open(page, R.id.startpage_scan_button));
        assertEquals(screens + "ticketmanagement.TicketManagementActivity", open(page, R.id.startpage_management_button));
        assertEquals(screens + "statistics.StatisticsActivity", open(page, R.id.startpage_statistics_button));

        // Logout finishes the page, opens the login screen and sets the stored user id back to 0.
        page.findViewById(R.id.startpage_logout_button).performClick();
        assertTrue(waitFor(page::isFinishing, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, TicketPrefs.getUserId());
    }

    @Test
    public void onlyTheScreensThePermissionsGrantAreOffered() throws Exception {
        // scanner may scan, but may neither manage tickets nor see statistics.
        StartpageActivity page = LoginFlow.startPageOf("scanner", "scan123");
        assertEquals(View.VISIBLE, page.findViewById(R.id.startpage_scan_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.startpage_management_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.startpage_statistics_button).getVisibility());
    }
}
