package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.waitFor;

import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.LoginManager;
import app.ticketcheck.LoginIntents;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormBinding;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import net.branofen.cdc.R;
import testsupport.StandInServer;

/** The way into the ticket check: the login screen as the main app opens it, then the start page. */
final class LoginFlow {

    static void loggedOut() {
        StandInServer.ensureStarted();
        LoginManager.reset();
        TicketPrefs.setLastCustomerId(1);
    }

    /** Logs in on the login screen and opens the start page it asks for, once its event shows. */
    static StartpageActivity startPageOf(String user, String password) throws InterruptedException {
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
}
