package net.branofen.appmodules.appticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.branofen.appmodules.appticket.activities.AddTicketActivity;

import static testsupport.WalletSupport.*;

@RunWith(RobolectricTestRunner.class)
public class AddTicketActivityTest {

    @Before
    public void phoneWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void deniedCameraShowsTheDialogThatClosesTheScreen() throws Exception {
        ActivityController<AddTicketActivity> controller = Robolectric.buildActivity(AddTicketActivity.class).setup();
        AddTicketActivity activity = controller.get();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> dialogMessage() != null, 1000);
        assertEquals("Die App hat keinen Zugriff auf die Kamera. Bitte ändern Sie dies in den Einstellungen!", dialogMessage());
        tapOk();
        assertTrue(activity.isFinishing());
    }
}
