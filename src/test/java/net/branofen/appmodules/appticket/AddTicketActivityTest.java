/*
 * Drives AddTicketActivity through its scan and confirm dialogs, with an empty ticket store, a
 * camera filming a chosen ticket number and the test server. scan starts the server, grants the
 * camera permission, sets the filmed code and builds the activity; tests then wait for dialog
 * messages and tap buttons through the WalletSupport helpers. Cases cover a ticket already stored,
 * one the server refuses, one the store drops as expired and a denied camera permission. After
 * each test the activity is destroyed if still alive, the filmed image property is cleared and the
 * tickets host's outage settings are sent again without a delay.
 */
package net.branofen.appmodules.appticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.*;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ticket2.Ticket;
import net.branofen.appmodules.appticket.activities.AddTicketActivity;
import testsupport.MainSupport;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddTicketActivityTest {

    @Rule
    public final TestRule store = emptyStore();

    private ActivityController<AddTicketActivity> controller;

    @Before
    public void phoneWithCamera() {
        // Declares a camera on the device before any activity of the test starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @After
    public void closeCamera() {
        // The guard skips activities that have already gone through destroy.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("camera.standin.image");
        // Sent without a slow value, so the delay one test sets for the tickets host does not
        // carry into later tests.
        MainSupport.call("https://cms.example/standin/outage.php", "host=tickets.example");
    }

    private AddTicketActivity scan(String ticketNo) throws Exception {
        // The server must be running before the activity asks it about the scanned ticket.
        StandInServer.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The filmed code and the permission are set before setup, since setup starts the activity
        // and with it the scanning.
        filmQrCode(ticketNo);
        controller = Robolectric.buildActivity(AddTicketActivity.class).setup();
        return controller.get();
    }

    @Test
    public void aTicketAddedBeforeIsRefusedAndScanningGoesOn() throws Exception {
        // Storing the number first makes the scanned ticket a duplicate.
        store("W13-0001");
        scan("W13-0001");
        assertTrue(waitFor(() -> "Sie haben das Ticket bereits hinzugefügt.".equals(dialogMessage()), 5000));
        // The duplicate dialog offers only OK: its negative button is hidden.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        tapOk();
        // the camera films again and finds the same ticket again
        assertTrue(waitFor(() -> "Sie haben das Ticket bereits hinzugefügt.".equals(dialogMessage()), 5000));
        // The refused duplicate is not stored a second time.
        assertEquals(1, Ticket.getAll().size());
    }

    @Test
    public void aTicketTheServerRefusesShowsItsMessageAndScanningGoesOn() throws Exception {
        AddTicketActivity activity = scan("W13-9999");
        assertTrue(waitFor(() -> "Möchten Sie das Ticket jetzt hinzufügen?".equals(dialogMessage()), 5000));
        // slow=1 delays the tickets host before confirming, so the request is still open when back
        // is pressed.
        MainSupport.call("https://cms.example/standin/outage.php", "host=tickets.example&slow=1");
        tap(DialogInterface.BUTTON_POSITIVE);
        // back is ignored while the server is asked
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The result of waitFor is ignored here; the exact message is asserted next.
        waitFor(() -> dialogMessage() != null, 5000);
        // The server's message is shown with its error code in parentheses, and the ticket is not
        // stored.
        assertEquals("Das Ticket wurde nicht gefunden. (TICKET_NOT_FOUND)", dialogMessage());
        assertNull(Ticket.findByTicketNo("W13-9999"));

        tapOk();
        // After OK the camera scans again and the confirm question for the same ticket comes back.
        assertTrue(waitFor(() -> "Möchten Sie das Ticket jetzt hinzufügen?".equals(dialogMessage()), 5000));
    }

    @Test
    public void aTicketTheStoreDropsAsExpiredIsUnregisteredAgain() throws Exception {
        // The store is expected to drop this ticket as expired after confirming, leaving a
        // processing error and no stored ticket.
        scan("W10-0001");
        assertTrue(waitFor(() -> "Möchten Sie das Ticket jetzt hinzufügen?".equals(dialogMessage()), 5000));
        tap(DialogInterface.BUTTON_POSITIVE);
        // Waits on the message prefix first, then checks the whole text.
        assertTrue(waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("Ein Verarbeitungsfehler"), 5000));
        assertEquals("Ein Verarbeitungsfehler ist aufgetreten. Das Ticket konnte nicht gespeichert werden.", dialogMessage());
        assertTrue(Ticket.getAll().isEmpty());
    }

    @Test
    public void deniedCameraShowsTheDialogThatClosesTheScreen() throws Exception {
        // No permission is granted here, so setup leaves the activity with an open permission
        // request.
        controller = Robolectric.buildActivity(AddTicketActivity.class).setup();
        AddTicketActivity activity = controller.get();
        // The request code is read back from the last permission request, so the denial reaches
        // the handler the system would call.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> dialogMessage() != null, 1000);
        assertEquals("Die App hat keinen Zugriff auf die Kamera. Bitte ändern Sie dies in den Einstellungen!", dialogMessage());
        tapOk();
        // OK on this dialog must finish the activity.
        assertTrue(activity.isFinishing());
    }
}
