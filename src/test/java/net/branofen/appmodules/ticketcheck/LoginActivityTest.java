package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.waitFor;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.LoginManager;
import app.ticketcheck.LoginIntents;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormBinding;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;

    @Before
    public void loggedOut() {
        StandInServer.ensureStarted();
        LoginManager.reset();
        TicketPrefs.setLastCustomerId(1);
    }

    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private LoginActivity start() {
        Intent intent = LoginIntents.createLoginIntent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    private static FormBinding form(LoginActivity activity) {
        return FormBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void userNameAndPasswordOpenTheStartPage() throws Exception {
        LoginActivity activity = start();
        FormBinding form = form(activity);
        form.usernameInput.setText("admin");
        form.passwordInput.setText("admin123");
        form.loginButton.performClick();
        assertTrue(waitFor(activity::isFinishing, 5000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, TicketPrefs.getUserId());
    }
}
