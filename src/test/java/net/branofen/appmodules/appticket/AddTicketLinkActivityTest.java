/*
 * Checks that a web link reaches AddTicketLinkActivity and how that screen handles the link. Every
 * test goes through open(), which resolves the link with the package manager, so the manifest's
 * intent filter is tested before the activity is built. A link with a ticket code stores the
 * ticket and sets RESULT_OK with the new local row id. It then shows success and closes after a
 * delay. A link without a code shows an error dialog, and its OK button closes the screen.
 */
package net.branofen.appmodules.appticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.WalletSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ticket2.Ticket;
import net.branofen.appmodules.appticket.activities.AddTicketLinkActivity;
import net.branofen.cdc.R;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddTicketLinkActivityTest {

    /**
     * emptyStore from WalletSupport starts each test with no tickets, so Ticket.findByTicketNo can
     * only find what the link added.
     */
    @Rule
    public final TestRule store = emptyStore();

    /** Opens a link as a browser does: the intent it names, for a browsable activity. */
    private static AddTicketLinkActivity open(Intent link) {
        // Every category of an intent must appear in the matching filter, so this proves the
        // filter accepts links sent by a browser.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // Fails at once if the link resolves to any other activity.
        assertEquals(AddTicketLinkActivity.class.getName(), target.activityInfo.name);
        // Makes the intent explicit with the resolved component, so the activity is built from the
        // link exactly as resolved.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(AddTicketLinkActivity.class, link).setup().get();
    }

    @Test
    public void aTicketLinkAddsTheTicketShowsSuccessAndCloses() throws Exception {
        // The ticket code is looked up at StandInServer, so the server must run before the
        // activity sends its request.
        StandInServer.ensureStarted();
        AddTicketLinkActivity activity = open(Intent.parseUri(
                "intent://tickets.example/ticket#Intent;scheme=https;S.ticketCode=W13-0002;end", Intent.URI_INTENT_SCHEME));

        // Adding the ticket finishes asynchronously, so the test waits up to 5000 ms for the
        // content view to appear.
        assertTrue(waitFor(() -> activity.findViewById(R.id.wallet_add_link_content).getVisibility() == View.VISIBLE, 5000));
        Ticket added = Ticket.findByTicketNo("W13-0002");
        assertNotNull(added);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the stored ticket's rowId as localTicketId; the default 0
        // would mean the extra is missing.
        assertEquals(added.rowId, shadowOf(activity).getResultIntent().getLongExtra("localTicketId", 0L));

        // After 300 ms of main-looper time the success view shows and the screen is still open.
        // After 3 more seconds it is finishing, so the close is delayed and falls between those
        // two points.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wallet_add_link_success).getVisibility());
        assertTrue(!activity.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutCodeIsInvalid() {
        // Same host and path as the working link, but without a ticketCode extra.
        AddTicketLinkActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tickets.example/ticket")));
        assertEquals("Der Link ist ungültig.", dialogMessage());
        // tapOk presses the dialog's button, and only that press makes the activity finish.
        tapOk();
        assertTrue(activity.isFinishing());
    }
}
