package net.branofen.appmodules.ticketcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.dialogMessage;
import static testsupport.WalletSupport.filmQrCode;
import static testsupport.WalletSupport.tapOk;
import static testsupport.WalletSupport.waitFor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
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
import org.robolectric.shadows.ShadowToast;

import app.ticketcheck.TicketPrefs;
import app.ticketcheck.binding.DetailViewBinding;
import core.ColorIds;
import net.branofen.appmodules.ticketcheck.startpage.StartpageActivity;
import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketDetailActivity;
import net.branofen.appmodules.ticketcheck.ticketscan.TicketScanActivity;
import net.branofen.cdc.R;
import testsupport.MainSupport;
import testsupport.StandInServer;
import ticketcheck.IconIds;

@RunWith(RobolectricTestRunner.class)
public class TicketScanActivityTest {

    private ActivityController<TicketScanActivity> controller;
    private TicketScanActivity activity;
    /**
     * Keeps the binding of the last screen that did not finish, so it can still be read after that
     * screen has been destroyed.
     */
    private DetailViewBinding screen;

    @Before
    public void phoneWithCamera() {
        LoginFlow.loggedOut();
        TicketPrefs.setUserId(1);
        TicketPrefs.setScanVibrationEnabled(true);
        // With the camera feature the screen stays open. The missing-camera test turns the feature
        // off to check the close.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void closeCamera() {
        // System properties are global to the process, so the proxy and the filmed image a test
        // set are cleared here, or they would carry into later tests.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("camera.standin.image");
        // Calls the outage endpoint for the ticket host without the slow flag, which undoes what
        // the leaving test set.
        MainSupport.call("https://cms.example/standin/outage.php", "host=tickets.example");
        // The controller is null when a test never scanned, and already destroyed when the test
        // tore the screen down itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the scan screen with the camera filming the code (or nothing). */
    private void scan(Intent intent, String code) throws Exception {
        if (code != null) {
            filmQrCode(code);
        }
        controller = Robolectric.buildActivity(TicketScanActivity.class, intent).setup();
        activity = controller.get();
        // A screen that finishes during setup gets no binding. The tests that cause this read only
        // isFinishing and the toast.
        if (!activity.isFinishing()) {
            screen = DetailViewBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    private static Intent forEvent(int eventId) {
        return new Intent(RuntimeEnvironment.getApplication(), TicketScanActivity.class).putExtra("eventId", eventId);
    }

    /** Waits for the result panel with that status and checks its colour. */
    private void assertResult(String status, int colorId) throws InterruptedException {
        // The status doubles as the failure message, so a timeout names the status that was
        // awaited.
        assertTrue(status, waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE
                && status.equals(screen.resultStatus.getText().toString()), 8000));
        int color = activity.getResources().getColor(colorId);
        // Compares the resolved colour value with the colour of the status background drawable.
        assertEquals(color, ((ColorDrawable) screen.resultStatus.getBackground()).getColor());
        assertEquals(status, screen.lastStatus.getText().toString());
        assertEquals(View.VISIBLE, screen.lastPanel.getVisibility());
    }

    private static int icon(android.widget.ImageView view) {
        // Robolectric records which resource a drawable was loaded from, so icons are compared by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStartPagesScanChecksATicketInAndOutAndOpensItsDetails() throws Exception {
        StartpageActivity page = LoginFlow.startPageOf("admin", "admin123");
        page.findViewById(R.id.startpage_scan_button).performClick();
        // Scans with the intent the start page's button started, so the event id comes from the
        // start page.
        scan(shadowOf(page).getNextStartedActivity(), "T12-0009");
        assertEquals("Eingang", screen.direction.getText().toString());
        assertResult("Eingecheckt", ColorIds.colorSuccess);
        assertEquals(IconIds.resultOk, icon(screen.resultIcon));

        // The direction button switches to exit. The check that follows therefore expects a
        // check-out.
        screen.directionButton.performClick();
        assertEquals("Ausgang", screen.direction.getText().toString());
        // the result closes after two seconds and the camera sees the ticket again
        assertResult("Ausgecheckt", ColorIds.colorSuccess);
        screen.detailsButton.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details button opens the detail screen with the ticket number and id of the scanned
        // ticket.
        assertEquals(TicketDetailActivity.class.getName() + " T12-0009 1209", details.getComponent().getClassName()
                + " " + details.getStringExtra("ticketNo") + " " + details.getIntExtra("ticketId", 0));
    }

    @Test
    public void blockedAndUnknownTicketsShowTheErrorPanel() throws Exception {
        scan(forEvent(12), "T12-0010");
        // A locked ticket shows its lock reason in the status, in the error colour and with the
        // error icon.
        assertResult("Ticket gesperrt: Ticket storniert", ColorIds.colorError);
        assertEquals(IconIds.resultError, icon(screen.resultIcon));

        // Filming another code while the screen is open starts the next lookup.
        filmQrCode("T12-9999");
        assertResult("Ticket unbekannt", ColorIds.colorError);
    }

    @Test
    public void leavingWhileATicketIsLookedUpDropsItsAnswer() throws Exception {
        StandInServer.ensureStarted();
        MainSupport.call("https://cms.example/standin/outage.php", "host=tickets.example&slow=1");
        scan(forEvent(12), "T12-9999");
        assertTrue(waitFor(() -> screen.progressPanel.getVisibility() == View.VISIBLE, 5000));
        controller.pause().stop().destroy();
        // the answer comes meanwhile
        waitFor(() -> screen.resultPanel.getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.GONE, screen.resultPanel.getVisibility());
    }

    @Test
    public void errorDialogsRestartTheCamera() throws Exception {
        scan(forEvent(21), "T12-0001");
        assertTrue(waitFor(() -> "Die Veranstaltung wurde nicht gefunden.".equals(dialogMessage()), 5000));
        System.setProperty("https.proxyHost", System.getProperty("standin.address", "127.0.0.1"));
        System.setProperty("https.proxyPort", "1");
        // OK restarts the camera, which sees the code again and starts a new lookup.
        tapOk();
        assertTrue(waitFor(() -> "Bitte prüfen Sie Ihre Internetverbindung".equals(dialogMessage()), 5000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMissingEventOrCameraClosesWithAToast() throws Exception {
        // No event id and no code: the screen finishes with the internal error toast.
        scan(new Intent(RuntimeEnvironment.getApplication(), TicketScanActivity.class), null);
        assertTrue(activity.isFinishing());
        assertEquals("Interner Fehler", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        scan(forEvent(12), null);
        assertTrue(activity.isFinishing());
        assertEquals("Fehler mit der Kamera (cSUD:1)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVibrationSwitchIsKeptAndTheTorchSwitches() throws Exception {
        // With flash available the torch icon is shown and can be switched.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        scan(forEvent(12), null);
        screen.torchIcon.performClick();
        assertTrue(waitFor(() -> icon(screen.torchIcon) == IconIds.torchOn, 5000));

        assertEquals(IconIds.vibrateOn, icon(screen.vibrationIcon));
        screen.vibrationIcon.performClick();
        assertTrue(waitFor(() -> icon(screen.vibrationIcon) == IconIds.vibrateOff, 5000));
        // The vibration switch is stored in TicketPrefs, which is why the reopened screen shows it
        // off.
        assertFalse(TicketPrefs.isScanVibrationEnabled());
        controller.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        scan(forEvent(12), null);
        assertEquals(IconIds.vibrateOff, icon(screen.vibrationIcon));
        // Without flash the torch icon is hidden.
        assertEquals(View.GONE, screen.torchIcon.getVisibility());
    }
}
