/*
 * Tests the ticket viewer opened on one stored ticket. It pages through the tickets of that
 * ticket's event and shows each ticket's details and code, with the screen kept on at high
 * brightness. Its menu offers remove, share and preorder. Setup stores two W13 tickets and one T12
 * ticket and opens the first, so the pager must hold the event's two pages only. Removals and
 * store changes are checked through Ticket.load and the activity's finishing state, and dialogs
 * are read and tapped through WalletSupport.
 */
package net.branofen.appmodules.appticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

import app.ticket2.TicketUpdater;
import app.ticket2.Ticket;
import fragments.TicketPageFragment;
import net.branofen.appmodules.appticket.activities.MyTicketActivity;
import net.branofen.cdc.R;

@RunWith(RobolectricTestRunner.class)
public class MyTicketActivityTest {

    /**
     * Each test starts from an empty store, so only the three tickets stored in setup exist.
     */
    @Rule
    public final TestRule store = emptyStore();

    private Ticket first;
    private Ticket second;
    /**
     * Kept so a test can recreate the activity; the activity field still points to the first
     * instance after that.
     */
    private ActivityController<MyTicketActivity> controller;
    private MyTicketActivity activity;

    /** Two tickets of the ball and one of another event, the first one opened. */
    @Before
    public void openTheFirstTicket() throws Exception {
        // WalletSupport.store saves a ticket under this number and returns it with its rowId.
        first = store("W13-0001");
        second = store("W13-0002");
        // A ticket of another event, which the pager must leave out.
        store("T12-0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketActivity.class);
        // The activity picks its ticket by localTicketId, the same key AddTicketLinkActivity
        // returns.
        intent.putExtra("localTicketId", first.rowId);
        controller = Robolectric.buildActivity(MyTicketActivity.class, intent).setup();
        activity = controller.get();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.wallet_my_ticket_pager);
    }

    /**
     * Finds the page for a ticket among the fragments the pager has created, and returns null if
     * no fragment has that id. Every fragment is cast to TicketPageFragment, so any other fragment
     * in the manager would throw ClassCastException.
     */
    private View page(long rowId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (((TicketPageFragment) fragment).getTicketId() == rowId) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughTheTicketsOfTheEventWithTheirCodes() throws Exception {
        // Two pages, W13-0001 and W13-0002; T12-0001 belongs to another event and is not counted.
        assertEquals(2, pager().getAdapter().getCount());
        View page = page(first.rowId);
        ImageView picture = page.findViewById(R.id.wallet_page_image);
        // The page image loads asynchronously, so the test waits up to 5000 ms for its drawable.
        assertTrue(waitFor(() -> picture.getDrawable() != null, 5000));
        assertEquals("Ticket 1 von 2", text(page, R.id.wallet_page_position));
        assertEquals("Winterball", text(page, R.id.wallet_page_event));
        assertEquals("Ticketnummer: W13-0001", text(page, R.id.wallet_page_number));
        // Checks only that the seat field is among the listed fields.
        assertTrue(text(page, R.id.wallet_page_fields).contains("Platz: 3"));
        // The ticket code is shown as an image that is already set when the page is shown.
        assertNotNull(((ImageView) page.findViewById(R.id.wallet_page_code)).getDrawable());

        // false turns off the scroll animation, so the second page is in place at once.
        pager().setCurrentItem(1, false);
        assertEquals("Ticket 2 von 2", text(page(second.rowId), R.id.wallet_page_position));

        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Brightness is a float, so it is compared within 0.001.
        assertEquals(0.95f, window.screenBrightness, 0.001f);
    }

    @Test
    public void removesTheTicketsAtTheServerAndClosesAfterTheLast() throws Exception {
        // First removal: confirm it, wait up to 5000 ms for the server's confirmation, then
        // dismiss it.
        shadowOf(activity).clickMenuItem(R.id.wallet_ticket_remove);
        assertEquals("Möchten Sie das Ticket wirklich aus der App entfernen?", dialogMessage());
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> "Das Ticket wurde entfernt.".equals(dialogMessage()), 5000));
        tapOk();
        assertNull(Ticket.load(first.rowId));
        // The removed ticket leaves the pager. One ticket remains, so the screen stays open.
        assertEquals(1, pager().getAdapter().getCount());
        assertFalse(activity.isFinishing());

        // the last ticket of the event
        shadowOf(activity).clickMenuItem(R.id.wallet_ticket_remove);
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> "Das Ticket wurde entfernt.".equals(dialogMessage()), 5000));
        tapOk();
        assertNull(Ticket.load(second.rowId));
        // Removing the event's last ticket closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenFollowsTheStoreAndTheOldOneNoLonger() {
        // recreate puts a new instance behind controller.get(), while the activity field keeps the
        // old, destroyed one.
        controller.recreate();
        Ticket.deleteById(first.rowId);
        // Notifying the change makes the new instance finish because its ticket is gone; the old
        // instance does not react, so it is not finishing.
        TicketUpdater.notifyChanged(true, new ArrayList<>());
        // the ticket it shows is gone
        assertTrue(controller.get().isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharesTheTicketThenAsksToRemoveIt() {
        // Share asks for confirmation first; the positive button starts a chooser for a result.
        shadowOf(activity).clickMenuItem(R.id.wallet_ticket_share);
        tap(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser wraps the SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Winterball"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("W13-0001"));

        // A RESULT_OK from the chooser counts as sent and brings up the removal notice.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("Sie haben das Ticket versendet. Es wird jetzt aus Ihrer App entfernt.", dialogMessage());
        // The negative button is hidden, so the removal cannot be declined.
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void opensThePreorderOfTheEvent() {
        // The preorder item is visible for this ticket's event.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.wallet_ticket_preorder).isVisible());
        shadowOf(activity).clickMenuItem(R.id.wallet_ticket_preorder);
        tap(DialogInterface.BUTTON_POSITIVE);
        Intent preorder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, preorder.getAction());
        // The URL carries eventId 13, the event of the opened W13 ticket.
        assertEquals("https://tickets.example/preorder?eventId=13", preorder.getDataString());
    }
}
