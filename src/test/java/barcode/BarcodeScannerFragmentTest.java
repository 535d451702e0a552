/*
 * Runs BarcodeScannerFragment inside a Robolectric FragmentActivity while WalletSupport.filmQrCode
 * sets the code the camera shows, and collects each reported raw value in scanned. startScanner
 * may grant the camera permission, then sets formats, a 50 ms analysis interval and the listener,
 * adds the fragment and starts the camera; waitForScans then sleeps and idles the main looper. The
 * tests cover repeated scans, formats taken at restart, stopping, a recreated view and a
 * permission granted late. After each test the activity is destroyed and the camera.standin.image
 * property cleared, so nothing carries over.
 */
package barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.WalletSupport;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerFragmentTest {

    /**
     * Filled by the barcode listener; tests read it after waitForScans.
     */
    private final List<String> scanned = new ArrayList<>();
    /**
     * Kept so the after step can take the activity through pause, stop and destroy; it stays null
     * if a test never built one.
     */
    private ActivityController<FragmentActivity> controller;
    private BarcodeScannerFragment fragment;

    /** The camera stand-in films a QR code (see README, camera.standin.image). */
    @Before
    public void filmQrCode() throws Exception {
        WalletSupport.filmQrCode("TICKET-4711");
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            // Runs the activity's lifecycle to its end so the fragment and its camera are torn
            // down before the next test.
            controller.pause().stop().destroy();
        }
        System.clearProperty("camera.standin.image");
    }

    private void startScanner(boolean permission, int... formats) {
        // Without the grant the fragment is expected to start nothing, as
        // withoutCameraPermissionNothingStarts checks.
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new BarcodeScannerFragment();
        // Formats are set before the fragment is added; a later change only counts after
        // restartCamera, as reportsOnlyTheSetFormatsTakenAtRestart shows.
        fragment.setBarcodeFormats(formats);
        // A 50 ms interval keeps frames analysed often enough for the test's waits.
        fragment.setAnalysisIntervalMs(50);
        fragment.setBarcodeListener(result -> scanned.add(result.getRawValue()));
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        fragment.startCamera();
    }

    /** Runs the main looper for up to the given time, or until the count of scans is reached. */
    private void waitForScans(int count, long maxMs) throws InterruptedException {
        // Each round sleeps 50 ms and idles the main looper; maxMs 5000 allows 100 rounds, ending
        // early once count scans are in.
        for (long waited = 0; waited < maxMs && scanned.size() < count; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void scansTheQrCodeTheCameraSees() throws Exception {
        startScanner(true, 256);
        // Two results for the same code show the scanner keeps reporting a code it has already
        // seen.
        waitForScans(2, 5000);
        assertEquals("TICKET-4711", scanned.get(0));
        assertEquals("TICKET-4711", scanned.get(1));
    }

    @Test
    public void reportsOnlyTheSetFormatsTakenAtRestart() throws Exception {
        startScanner(true, 1); // Code 128 only
        // 1500 ms with only format 1 set gives the QR code time to be seen and left unreported.
        waitForScans(1, 1500);
        assertTrue(scanned.isEmpty());

        // Setting the formats alone is not enough; they take effect through restartCamera.
        fragment.setBarcodeFormats(1, 256);
        fragment.restartCamera();
        waitForScans(1, 5000);
        assertEquals("TICKET-4711", scanned.get(0));
    }

    @Test
    public void stopCameraStopsTheScans() throws Exception {
        startScanner(true, 256);
        waitForScans(1, 5000);
        fragment.stopCamera();
        ShadowLooper.idleMainLooper();
        // The count after stopping is the baseline; a further second of waiting must add nothing.
        int count = scanned.size();
        waitForScans(count + 1, 1000);
        assertEquals(count, scanned.size());
        // The camera must also be unbound, not just silent.
        assertFalse(BarcodeScannerFragment.isCameraBound(fragment));
    }

    @Test
    public void aNewViewStartsTheCameraAgain() throws Exception {
        startScanner(true, 256);
        waitForScans(1, 5000);
        // Detaching destroys the fragment's view and attaching builds a new one; startCamera is
        // then called for the new view, and scanned is cleared so only later scans count.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        scanned.clear();
        fragment.startCamera();
        waitForScans(1, 5000);
        assertEquals("TICKET-4711", scanned.get(0));
    }

    @Test
    public void withoutCameraPermissionNothingStarts() throws Exception {
        startScanner(false, 256);
        // A second of waiting without the permission must give no scans and no bound camera.
        waitForScans(1, 1000);
        assertTrue(scanned.isEmpty());
        assertFalse(BarcodeScannerFragment.isCameraBound(fragment));

        // granted later, the camera starts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fragment.startCamera();
        waitForScans(1, 5000);
        assertEquals("TICKET-4711", scanned.get(0));
    }
}
