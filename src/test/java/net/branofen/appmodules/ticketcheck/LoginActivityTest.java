/*
 * Tests the ticket check's login screen against StandInServer. It covers login by name and
 * password, by a scanned QR code and by stored ids, the password reset, and the error dialogs.
 * Before each test LoginManager is reset, customer 1 is stored and a camera is reported; start()
 * then opens the screen with the intent LoginIntents builds and binds its views. Success ends with
 * the activity finishing, StartpageActivity started and the user id in TicketPrefs. Failures show
 * the dialog panel inside the form. close() restores the connection and clears the camera image
 * after each test.
 */
package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.filmQrCode;
import static testsupport.WalletSupport.waitFor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.api.LoginManager;
import app.ticketcheck.DrawableIds;
import app.ticketcheck.LoginIntents;
import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.FormBinding;
import barcode.BarcodeScannerFragment;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    /**
     * Bindings of the screen's root layout; the tests set text on these views and click them
     * directly.
     */
    private FormBinding form;

    @Before
    public void loggedOut() {
        StandInServer.ensureStarted();
        // No login from an earlier test may carry over into this one.
        LoginManager.reset();
        TicketPrefs.setLastCustomerId(1);
        // Reports a camera so the QR scanner can be offered; each test that scans grants the
        // permission itself.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void close() {
        // Restores the connection even when a test failed midway, so the proxy properties never
        // reach the next test.
        connection(true);
        // Tests that never call start leave controller null, and an activity that is already
        // destroyed must not be destroyed again.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // Clears the image that filmQrCode set for the camera.
        System.clearProperty("camera.standin.image");
    }

    /** Opens the login screen as the main app's "Intern" item does. */
    private void start() {
        Intent intent = LoginIntents.createLoginIntent(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
        // The first child of the content view is the layout that FormBinding binds.
        form = FormBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** A lost connection: requests go to a proxy that refuses them. */
    private static void connection(boolean up) {
        if (up) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        } else {
            System.setProperty("https.proxyHost", System.getProperty("standin.address", "127.0.0.1"));
            System.setProperty("https.proxyPort", "1");
        }
    }

    private void login(String user, String password) {
        form.usernameInput.setText(user);
        form.passwordInput.setText(password);
        form.loginButton.performClick();
    }

    private void assertDialogThenTapIt(String message) throws InterruptedException {
        // The dialog panel appears once the server has answered, so the test waits up to 5000 ms.
        // The progress panel must be hidden by then.
        assertTrue(waitFor(() -> form.dialogPanel.getVisibility() == View.VISIBLE, 5000));
        assertEquals(message, form.dialogMessage.getText().toString());
        assertEquals(View.GONE, form.progressPanel.getVisibility());
        form.dialogButton.performClick();
        // Runs the work the click posted, so the panel is hidden before the check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, form.dialogPanel.getVisibility());
    }

    private void assertStartPageOpens() throws InterruptedException {
        // The screen finishes after starting the start page, so the test waits up to 5000 ms.
        assertTrue(waitFor(activity::isFinishing, 5000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartpageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userNameAndPasswordOpenTheStartPage() throws Exception {
        start();
        login("admin", "admin123");
        assertStartPageOpens();
        // User id 1 is what StandInServer returns for admin.
        assertEquals(1, TicketPrefs.getUserId());
    }

    @Test
    public void aScannedQrCodeOpensTheStartPage() throws Exception {
        // The permission is granted before start, so the scanner opens without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera will deliver this code, which logs in as user 2.
        filmQrCode("TMQR-2-51c2e8");
        start();
        form.qrLoginButton.performClick();
        // The QR button replaces the login panel with the scanner panel.
        assertEquals(View.VISIBLE, form.scannerPanel.getVisibility());
        assertEquals(View.GONE, form.loginPanel.getVisibility());
        assertStartPageOpens();
        assertEquals(2, TicketPrefs.getUserId());
    }

    @Test
    public void aWrongQrCodeShowsTheServersMessageAndScansAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        filmQrCode("TMQR-9-000000");
        start();
        form.qrLoginButton.performClick();
        // The server rejects this code. After the dialog the scanner panel and its fragment are
        // still in place, ready to scan again.
        assertDialogThenTapIt("Der QR-Code ist ungültig.");
        assertEquals(View.VISIBLE, form.scannerPanel.getVisibility());
        assertEquals(View.GONE, form.loginPanel.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(DrawableIds.scannerContainer)
                instanceof BarcodeScannerFragment);
    }

    @Test
    public void passwordResetConfirmsOrShowsTheServersMessage() throws Exception {
        start();
        form.forgotPasswordButton.performClick();
        assertEquals(View.VISIBLE, form.resetPanel.getVisibility());
        form.resetButton.performClick();
        // An empty name is marked on the field without any request to the server.
        assertEquals("Bitte geben Sie einen Benutzernamen ein", form.resetUsernameInput.getError().toString());

        form.resetUsernameInput.setText("niemand");
        form.resetButton.performClick();
        assertDialogThenTapIt("Der Benutzer wurde nicht gefunden.");
        assertEquals(View.VISIBLE, form.resetPanel.getVisibility());

        // Even with spaces around the name, the reset for scanner succeeds.
        form.resetUsernameInput.setText(" scanner ");
        form.resetButton.performClick();
        assertDialogThenTapIt("Ihr Passwort wurde zurückgesetzt. Sie erhalten Ihr neues Passwort per E-Mail.");
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());
        assertEquals(View.GONE, form.resetPanel.getVisibility());
    }

    @Test
    public void emptyFieldsAreMarkedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        start();
        // A password made only of a space counts as empty.
        login("", " ");
        assertEquals("Bitte geben Sie einen Benutzernamen ein", form.usernameInput.getError().toString());
        assertEquals("Bitte geben Sie ein Passwort ein", form.passwordInput.getError().toString());
        // Filling in the name sets its error to an empty string rather than null, and the form
        // stays shown.
        login("admin", "");
        assertEquals("", form.usernameInput.getError().toString());
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());

        // With both fields filled, the password error is null and the request goes to the server.
        login("admin", "falsch");
        assertNull(form.passwordInput.getError());
        assertDialogThenTapIt("Benutzername oder Passwort ist falsch.");
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());
        // The form is usable again after the failure.
        assertTrue(form.usernameInput.isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedIdsLogInAtOnceAndALostConnectionOffersARetry() throws Exception {
        // A stored user id makes the screen log in as soon as it starts, without showing the form.
        TicketPrefs.setUserId(1);
        // The connection goes down before start, so the automatic login fails.
        connection(false);
        start();
        assertEquals(View.GONE, form.loginPanel.getVisibility());
        assertTrue(waitFor(() -> form.dialogPanel.getVisibility() == View.VISIBLE, 5000));
        assertEquals("Bitte prüfen Sie Ihre Internetverbindung", form.dialogMessage.getText().toString());

        // With the connection back, the dialog button retries and this time the login succeeds.
        connection(true);
        form.dialogButton.performClick();
        assertStartPageOpens();
    }

    @Test
    public void storedIdsTheServerRefusesBringTheFormBack() throws Exception {
        // StandInServer refuses user 4 access to customer 1.
        TicketPrefs.setUserId(4);
        start();
        assertDialogThenTapIt("Kein Zugriff auf diesen Kunden.");
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());
    }

    @Test
    public void aUserWithoutPermissionStaysOnTheForm() throws Exception {
        start();
        // gast logs in successfully but lacks the permission for this area.
        login("gast", "gast123");
        assertDialogThenTapIt("Sie haben keine Berechtigung für diesen Bereich");
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theScannerAsksForTheCameraAndARefusalOrCancelBringsTheFormBack() throws Exception {
        start();
        form.qrLoginButton.performClick();
        // Without the permission, the click asks for CAMERA instead of opening the scanner.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Delivers a denial directly, the way the system reports one.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, form.scannerPanel.getVisibility());
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());

        // Once the permission is granted, the click opens the scanner fragment at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.qrLoginButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(DrawableIds.scannerContainer)
                instanceof BarcodeScannerFragment);
        // Cancel brings the form back and removes the scanner fragment.
        form.scannerCancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, form.scannerPanel.getVisibility());
        assertEquals(View.VISIBLE, form.loginPanel.getVisibility());
        assertFalse(activity.getSupportFragmentManager().findFragmentById(DrawableIds.scannerContainer)
                instanceof BarcodeScannerFragment);
    }
}
