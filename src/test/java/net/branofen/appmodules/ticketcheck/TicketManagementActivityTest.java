/*
 * Robolectric tests for the ticket list screen opened with only an eventId extra, with RealTabHost
 * and its Spec registered as shadows. The tests read the tab titles, build list rows through the
 * adapter to get their ticket numbers, and capture the activities the screen starts through
 * ShadowActivity. Because Robolectric launches nothing, the tests build or imitate the started
 * screen and hand its result back with receiveResult. open() waits for tabbedPanelOne to be
 * hidden, and the tests treat that panel as the loading state, which shows again after a RESULT_OK
 * from the detail screen.
 */
package net.branofen.appmodules.ticketcheck;

import static net.branofen.appmodules.ticketcheck.Staff.shown;
import static net.branofen.appmodules.ticketcheck.Staff.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import net.branofen.appmodules.ticketcheck.assistance.SelectionActivity;
import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketDetailActivity;
import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketManagementActivity;
import net.branofen.cdc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.WalletSupport;

/** Ticket management of event 21 (customer 2, user halle), opened as the start page opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TicketManagementActivityTest {

    // Set by open() and by the missing-event case, and torn down by close() after each test. A
    // test that opens a second screen must destroy the first one itself.
    private ActivityController<TicketManagementActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private TicketManagementActivity open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(TicketManagementActivity.class, intent).setup();
        final TicketManagementActivity activity = controller.get();
        // The result of waitFor is not checked here, so a load that takes longer than 5000 ms only
        // shows up in the assertions that follow.
        WalletSupport.waitFor(() -> !shown(activity.getWindow().getDecorView(), R.id.tabbedPanelOne), 5000);
        return activity;
    }

    private static Intent startpage(int eventId) {
        // Only the event id, as the start page sends it. Leaving the extra out is what makes the
        // screen close.
        return new Intent(RuntimeEnvironment.getApplication(), TicketManagementActivity.class).putExtra("eventId", eventId);
    }

    private static String tab(Activity activity, int index) {
        TabHost tabs = activity.findViewById(R.id.tabbedTabHost);
        // Reads the title text of the tab's indicator. The title carries the row count in
        // parentheses.
        return ((TextView) tabs.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    /** The ticket numbers a list shows, in its order. */
    private static String rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each index, so every row is
            // read whether or not the list has laid it out. An empty adapter gives an empty
            // string.
            rows += text(adapter.getView(i, null, list), R.id.ticketNoText) + " ";
        }
        return rows.trim();
    }

    @Test
    public void activeAndInactiveTicketsInTwoTabsOpenTheirDetailAndReloadAfterIt() throws Exception {
        Staff.login("halle", "halle123");
        TicketManagementActivity activity = open(startpage(21));
        // The counts in the titles match the rows: three active tickets and one inactive.
        assertEquals("Aktiv (3)", tab(activity, 0));
        assertEquals("Inaktiv (1)", tab(activity, 1));
        assertEquals("T21-0001 T21-0002 T21-0004", rows(activity, R.id.tabbedFirstList));
        assertEquals("T21-0003", rows(activity, R.id.tabbedSecondList));
        // This text shows the current sort. The default sort, serial number ascending, is the one
        // the selection later receives as index 2.
        assertEquals("Seriennummer aufsteigend", text(activity.getWindow().getDecorView(), R.id.tabbedEmptyText));
        ListView active = activity.findViewById(R.id.tabbedFirstList);
        View unused = active.getAdapter().getView(0, null, active), scanned = active.getAdapter().getView(1, null, active);
        // A ticket that has never been scanned hides both the reference row and the last-scan row.
        // The second ticket shows both, and its reference.
        assertFalse(shown(unused, R.id.referenceRow) || shown(unused, R.id.lastScanRow));
        assertTrue(shown(scanned, R.id.referenceRow) && shown(scanned, R.id.lastScanRow));
        assertEquals("R-2102", text(scanned, R.id.referenceText));

        ListView inactive = activity.findViewById(R.id.tabbedSecondList);
        // Clicking a row starts the detail screen for a result, with the ticket number, the ticket
        // id and the reload flag.
        inactive.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TicketDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("T21-0003 2103 true", detail.intent.getStringExtra("ticketNo") + " " + detail.intent.getIntExtra("ticketId", 0)
                + " " + detail.intent.getBooleanExtra("withReloadOnFinish", false));
        // Handing back RESULT_OK shows the loading panel again at once, and it hides once the
        // reload is done. The counts stay the same.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, null);
        assertTrue(shown(activity.getWindow().getDecorView(), R.id.tabbedPanelOne));
        assertTrue(WalletSupport.waitFor(() -> !shown(activity.getWindow().getDecorView(), R.id.tabbedPanelOne), 5000));
        assertEquals("Aktiv (3)", tab(activity, 0));
    }

    @Test
    public void searchFiltersBothTabsAndTheSortComesFromTheSelection() throws Exception {
        Staff.login("halle", "halle123");
        TicketManagementActivity activity = open(startpage(21));
        View screen = activity.getWindow().getDecorView();
        EditText search = activity.findViewById(R.id.tabbedSearchField);
        search.setText("BERG");
        // The search filters both tabs at once: only T21-0004 stays active, the inactive tab drops
        // to zero and the list label appears.
        assertEquals("T21-0004 / Inaktiv (0) true", rows(activity, R.id.tabbedFirstList) + " / " + tab(activity, 1) + " " + shown(screen, R.id.tabbedListLabel));
        // the note of a blocked ticket is searched too, though no row shows it
        search.setText("rückgabe");
        assertEquals("Aktiv (0) true / T21-0003", tab(activity, 0) + " " + shown(screen, R.id.tabbedTitleText) + " / " + rows(activity, R.id.tabbedSecondList));
        search.setText("");
        // An empty search restores all three active rows and hides the title text again.
        assertEquals("Aktiv (3) false", tab(activity, 0) + " " + shown(screen, R.id.tabbedTitleText));

        // The sort panel starts the selection for a result and passes the current sort as
        // selectedIndex.
        activity.findViewById(R.id.tabbedPanelThree).performClick();
        ShadowActivity.IntentForResult sort = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, sort.intent.getIntExtra("selectedIndex", -1));
        // Robolectric does not start the captured intent, so the selection is built directly from
        // it.
        ActivityController<SelectionActivity> selection = Robolectric.buildActivity(SelectionActivity.class, sort.intent).setup();
        // The selection's list is read as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) selection.get().findViewById(android.R.id.content)).getChildAt(0);
        // Twelve options, with the passed index 2 checked. Option 7 is the one picked next.
        assertEquals("12 2 Kundenname absteigend", list.getCount() + " " + list.getCheckedItemPosition() + " " + list.getItemAtPosition(7));
        list.performItemClick(null, 7, 7);
        assertTrue(selection.get().isFinishing());
        // Hands the selection's result code and result intent to the list screen, as the framework
        // would.
        shadowOf(activity).receiveResult(sort.intent, shadowOf(selection.get()).getResultCode(), shadowOf(selection.get()).getResultIntent());
        selection.destroy();
        assertEquals("Kundenname absteigend", text(screen, R.id.tabbedEmptyText));
        // Sorted by customer name, descending, the active rows change their order.
        assertEquals("T21-0001 T21-0004 T21-0002", rows(activity, R.id.tabbedFirstList));
    }

    @Test
    public void aRefusalShowsTheErrorPanelAndAMissingEventCloses() throws Exception {
        Staff.login("scanner", "scan123");
        TicketManagementActivity activity = open(startpage(12));
        View screen = activity.getWindow().getDecorView();
        assertTrue(shown(screen, R.id.tabbedSearchLayout));
        // A refused load reuses the search area as an error panel: the hint holds the message, the
        // subtitle holds the code and the close button reads cancel.
        assertEquals("Sie haben keine Berechtigung für diese Aktion. NO_PERMISSION Abbrechen", text(screen, R.id.tabbedSearchHint)
                + " " + text(screen, R.id.tabbedSubtitleText) + " " + text(screen, R.id.tabbedCloseButton));
        screen.findViewById(R.id.tabbedCloseButton).performClick();
        // Closing only hides the panel. The activity does not finish.
        assertFalse(shown(screen, R.id.tabbedSearchLayout) || activity.isFinishing());
        controller.pause().stop().destroy();

        // Built without an eventId. The screen finishes during setup and shows a toast.
        controller = Robolectric.buildActivity(TicketManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TicketManagementActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals("Interner Fehler", ShadowToast.getTextOfLatestToast());
    }
}
