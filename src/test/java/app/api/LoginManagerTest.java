package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ticketcheck.TicketPrefs;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Each of the three listener paths gets its own prefix (ok, server, exception), so one
     * assertion also shows which path answered.
     */
    private static LoginManager.LoginListener login(final Outcome out) {
        return new LoginManager.LoginListener() {
            @Override public void onSuccess(int userId, int lastCustomerId) { out.set("ok " + userId + " " + lastCustomerId); }
            @Override public void onServerError(int status, String msg, String errorCode) { out.set("server " + status + " " + errorCode); }
            @Override public void onException(Exception e) { out.set(Outcome.describe(e)); }
        };
    }

    @Test
    public void passwordLoginThenThePermissionsOfThatUser() {
        Outcome login = new Outcome();
        LoginManager.login("scanner", "scan123", login(login));
        assertEquals("ok 2 1", login.get());

        // The ids that the login just reported are stored by hand before the permissions are
        // fetched.
        TicketPrefs.setUserId(2);
        TicketPrefs.setLastCustomerId(1);
        Outcome permissions = new Outcome();
        Outcome again = new Outcome();
        LoginManager.fetchPermissions(permissions(permissions, again), true);
        // The text is ticketscan granted, ticketmanagement not granted, level 1 and the display
        // name; the second outcome repeats it for the fetch started inside the callback.
        assertEquals("true false 1 Sven Scanner", permissions.get());
        assertEquals("true false 1 Sven Scanner", again.get());
    }

    /** Reports the permissions; a listener with a next outcome fetches again while it is told. */
    private static LoginManager.PermissionsListener permissions(final Outcome out, final Outcome again) {
        return new LoginManager.PermissionsListener() {
            @Override
            public void onPermissionsLoaded(ArrayList<LoginManager.Permission> list, int level, String userNameText) {
                out.set(LoginManager.hasPermission("ticketscan", list) + " "
                        + LoginManager.hasPermission("ticketmanagement", list) + " " + level + " " + userNameText);
                if (again != null) {
                    LoginManager.fetchPermissions(permissions(again, null), true);
                }
            }
            @Override public void onException(Exception e) { out.set(Outcome.describe(e)); }
        };
    }

    @Test
    public void qrLoginThenUserIdLoginThenLogout() {
        final Outcome qr = new Outcome();
        // Only onSuccess is overridden here, so nothing records any other outcome and it would
        // show up as null.
        LoginManager.loginWithQr("TMQR-1-7f3a9c", new LoginManager.QrLoginListener() {
            @Override public void onSuccess(int userId, int lastCustomerId) { qr.set("ok " + userId + " " + lastCustomerId); }
        });
        assertEquals("ok 1 1", qr.get());

        final Outcome byId = new Outcome();
        LoginManager.loginWithUserId(1, 1, new LoginManager.UserIdLoginListener() {
            @Override
            public void onSuccess(int uid, int cid, int level, String customerName, boolean forceNew, boolean canChangeOwnData) {
                byId.set(uid + " " + cid + " " + level + " " + customerName + " " + forceNew + " " + canChangeOwnData);
            }
        });
        // The fields are user, customer, level 2, customer name, forceNew false and
        // canChangeOwnData true.
        assertEquals("1 1 2 Kulturverein Branofen false true", byId.get());

        TicketPrefs.setUserId(1);
        TicketPrefs.setLastCustomerId(1);
        final Outcome logout = new Outcome();
        // This listener overrides both paths, so a refusal shows as server plus its error code
        // instead of staying null.
        LoginManager.LogoutListener listener = new LoginManager.LogoutListener() {
            @Override public void onSuccess() { logout.set("ok"); }
            @Override public void onServerError(int status, String msg, String errorCode) { logout.set("server " + errorCode); }
        };
        LoginManager.logout(listener);
        assertEquals("ok", logout.get());
        // the session is gone: a second logout is refused
        final Outcome again = new Outcome();
        LoginManager.logout(new LoginManager.LogoutListener() {
            @Override public void onServerError(int status, String msg, String errorCode) { again.set("server " + status + " " + errorCode); }
        });
        assertEquals("server 0 NOT_LOGGED_IN", again.get());
    }

    @Test
    public void passwordResetForKnownAndUnknownUsers() {
        final Outcome known = new Outcome();
        final Outcome unknown = new Outcome();
        // A known user name is accepted through onSuccess; the unknown one below is refused with
        // status 0 and USER_NOT_FOUND.
        LoginManager.resetPassword("gast", new LoginManager.ResetPasswordCallback() {
            @Override public void onSuccess() { known.set("ok"); }
        });
        assertEquals("ok", known.get());
        LoginManager.resetPassword("niemand", new LoginManager.ResetPasswordCallback() {
            @Override public void onServerError(int status, String msg, String errorCode) { unknown.set(status + " " + errorCode); }
        });
        assertEquals("0 USER_NOT_FOUND", unknown.get());
    }

    @Test
    public void wrongPasswordMissingUserAndCancelledLogin() {
        Outcome wrong = new Outcome();
        // A wrong password is a server refusal, status 0 with LOGIN_FAILED, not an exception.
        LoginManager.login("scanner", "falsch", login(wrong));
        assertEquals("server 0 LOGIN_FAILED", wrong.get());

        // status -1 (a missing parameter) reaches onException with an empty message
        Outcome missing = new Outcome();
        LoginManager.login("", "scan123", login(missing));
        assertEquals("exception Exception ", missing.get());

        Outcome cancelled = new Outcome();
        LoginManager.login("scanner", "scan123", login(cancelled));
        // cancelLogin runs right after the login starts and before its answer arrives, so the
        // pending request must not reach its listener.
        LoginManager.cancelLogin();
        // within(1500) polls every 50 ms for one and a half seconds, and null shows that no
        // callback fired in that time.
        assertNull(cancelled.within(1500));
        Outcome next = new Outcome();
        // A fresh login after the cancel still answers, so the cancel affects only the request
        // that was pending at that moment.
        LoginManager.login("scanner", "scan123", login(next));
        assertEquals("ok 2 1", next.get());
    }
}
