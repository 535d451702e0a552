/*
 * Tests the ticket wallet list, hosted by a bare AppCompatActivity. Stored tickets of recent
 * events are listed, and a tapped one opens in MyTicketActivity with its row id. The add button
 * leads to AddTicketActivity, which is given a QR code image through filmQrCode and confirmed in a
 * dialog; the ticket it stores is then opened by the list. Tickets come from the StandInServer,
 * and the emptyStore rule empties the process-wide ticket store before and after each test.
 */
package tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import org.robolectric.shadows.ShadowActivity;

import app.ticket2.Ticket;
import net.branofen.appmodules.appticket.activities.AddTicketActivity;
import net.branofen.appmodules.appticket.activities.MyTicketActivity;
import net.branofen.cdc.R;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TicketsFragmentTest {

    @Rule
    public final TestRule store = emptyStore();

    /**
     * Any AppCompatActivity can hold the fragment, which list() adds to it.
     */
    private AppCompatActivity host;
    /**
     * Set only by the add test, so the After method closes that screen. In the other test it stays
     * null.
     */
    private ActivityController<AddTicketActivity> addScreen;

    @Before
    public void showTicketsScreen() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void closeCamera() {
        if (addScreen != null) {
            addScreen.pause().stop().destroy();
        }
        // Clearing the property keeps this test's QR image away from later tests.
        System.clearProperty("camera.standin.image");
    }

    /**
     * commitNow adds the fragment synchronously, so its views exist when the list is looked up.
     * Every call adds another fragment, so a test calls this once.
     */
    private ListView list() {
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TicketsFragment.newInstance()).commitNow();
        return host.findViewById(R.id.wallet_tickets_list);
    }

    @Test
    public void listsTheRecentTicketsAndOpensATappedOne() throws Exception {
        Ticket ball = store("W13-0001");
        // This ticket's event lies 30 days back, so only W13-0001 is listed.
        store("T11-0002"); // its event was 30 days ago
        ListView list = list();

        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("Winterball", title.getText().toString());

        // A null view still reaches the item click listener. The started intent carries the stored
        // ticket's rowId as localTicketId.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ball.rowId, opened.getLongExtra("localTicketId", 0L));
    }

    @Test
    public void addsAScannedTicketAndOpensIt() throws Exception {
        // The add screen registers the scanned number with the server, so the server has to be
        // running.
        StandInServer.ensureStarted();
        ListView list = list();
        host.findViewById(R.id.wallet_tickets_add).performClick();
        // The add button starts AddTicketActivity for a result. The shadow records the request
        // instead of launching it, and the test builds the screen itself below.
        ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AddTicketActivity.class.getName(), add.intent.getComponent().getClassName());

        // the phone: a camera the app may use, filming the ticket's QR code
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The camera feature and permission are set up before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Writes a 200 by 200 QR image of the number and points camera.standin.image at it, before
        // the add screen starts.
        filmQrCode("W13-0002");
        addScreen = Robolectric.buildActivity(AddTicketActivity.class, add.intent).setup();

        // The scan leads to a confirm dialog. Its positive button stores the ticket and finishes
        // the screen with RESULT_OK.
        assertTrue(waitFor(() -> "Möchten Sie das Ticket jetzt hinzufügen?".equals(dialogMessage()), 5000));
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> addScreen.get().isFinishing(), 5000));
        Ticket added = Ticket.findByTicketNo("W13-0002");
        assertNotNull(added);
        assertEquals(Activity.RESULT_OK, shadowOf(addScreen.get()).getResultCode());

        // The result is passed back to the host by hand. In response the fragment opens the new
        // ticket, matched by its rowId.
        shadowOf(host).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(addScreen.get()).getResultIntent());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MyTicketActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(added.rowId, opened.getLongExtra("localTicketId", 0L));
    }
}
