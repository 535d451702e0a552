package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.LoginManager;
import app.ticketcheck.LoginIntents;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormBinding;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import net.branofen.cdc.R;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartpageActivityTest {

    @Before
    public void loggedOut() {
        StandInServer.ensureStarted();
        LoginManager.reset();
        TicketPrefs.setLastCustomerId(1);
    }

    /** Logs in on the login screen and opens the start page it asks for, once its event shows. */
    private StartpageActivity loginAs(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginIntents.createLoginIntent(RuntimeEnvironment.getApplication())).setup().get();
        FormBinding form = FormBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        form.usernameInput.setText(user);
        form.passwordInput.setText(password);
        form.loginButton.performClick();
        assertTrue(waitFor(login::isFinishing, 5000));
        StartpageActivity page = Robolectric.buildActivity(StartpageActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView event = page.findViewById(R.id.startpage_event);
        assertTrue(waitFor(() -> event.getText().length() > 0, 5000));
        assertEquals("Stadtfest", event.getText().toString());
        return page;
    }

    private static String open(Activity page, int button) {
        page.findViewById(button).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(12, next.getIntExtra("eventId", 0));
        return next.getComponent().getClassName();
    }

    @Test
    public void theStartPageOpensEachScreenForTodaysEventAndLogsOut() throws Exception {
        StartpageActivity page = loginAs("admin", "admin123");
        assertEquals(12, TicketPrefs.getLastEventId());
        String screens = "net.branofen.appmodules.ticketcheck.";
        assertEquals(screens + "ticketscan.TicketScanActivity", open(page, R.id.startpage_scan_button));
        assertEquals(screens + "ticketmanagement.TicketManagementActivity", open(page, R.id.startpage_management_button));
        assertEquals(screens + "statistics.StatisticsActivity", open(page, R.id.startpage_statistics_button));

        page.findViewById(R.id.startpage_logout_button).performClick();
        assertTrue(waitFor(page::isFinishing, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, TicketPrefs.getUserId());
    }

    @Test
    public void onlyTheScreensThePermissionsGrantAreOffered() throws Exception {
        StartpageActivity page = loginAs("scanner", "scan123");
        assertEquals(View.VISIBLE, page.findViewById(R.id.startpage_scan_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.startpage_management_button).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.startpage_statistics_button).getVisibility());
    }
}
