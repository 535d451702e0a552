/*
 * Robolectric tests that open the ticket detail screen with a ticket number, a ticket id and the
 * reload flag, press its buttons and read its views back. Each test logs a user in, opens a ticket
 * with open() and waits with settle() before it reads anything, because the ticket loads behind a
 * loading panel and every action reloads it. Several views are joined into one string, so that one
 * assertEquals checks the whole state of the screen at once.
 */
package net.branofen.appmodules.ticketcheck;

import static net.branofen.appmodules.ticketcheck.Staff.shown;
import static net.branofen.appmodules.ticketcheck.Staff.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.branofen.appmodules.ticketcheck.ticketmanagement.TicketDetailActivity;
import net.branofen.cdc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ticketcheck.TicketPrefs;
import testsupport.WalletSupport;

/**
 * Ticket detail, opened as the ticket management opens it: halle books, unlocks and scans tickets
 * of event 22 (customer 2); staff of customer 1 with fewer permissions only look at tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {

    /**
     * Every open() replaces this controller, and close() tears down only the last one, so a test
     * that opens a second ticket must destroy the first one itself.
     */
    private ActivityController<TicketDetailActivity> controller;
    private View screen;

    @After
    public void close() {
        // Pauses, stops and destroys the screen opened last, in lifecycle order, after each test.
        controller.pause().stop().destroy();
    }

    /**
     * These are the same three extras the management screen is asserted to send. setup() takes the
     * activity to resumed before the wait starts.
     */
    private TicketDetailActivity open(String ticketNo, int ticketId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class)
                .putExtra("ticketNo", ticketNo).putExtra("ticketId", ticketId).putExtra("withReloadOnFinish", true);
        controller = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup();
        // Views are looked up through the decor view, so views anywhere in the activity's window
        // are found and not only those in the content layout.
        screen = controller.get().getWindow().getDecorView();
        settle();
        return controller.get();
    }

    /** Waits until the loading overlay is gone and the ticket or an error shows. */
    private void settle() throws InterruptedException {
        // The screen counts as settled only when the loading panel is gone and either the form or
        // the error panel shows, so a ticket that is not found also settles. waitFor gives false
        // after 5000 ms, and assertTrue turns that into a failure.
        assertTrue(WalletSupport.waitFor(() -> !shown(screen, R.id.formLoadingPanel)
                && (shown(screen, R.id.formScrollView) || shown(screen, R.id.formErrorPanel)), 5000));
    }

    /** Which of book, book reference, unlock and manual scan are offered. */
    private String actions() {
        // For example, "true false false true" means that book and manual scan are offered and
        // that book reference and unlock are not.
        return shown(screen, R.id.formBookButton) + " " + shown(screen, R.id.formBookReferenceButton) + " "
                + shown(screen, R.id.formUnlockButton) + " " + shown(screen, R.id.formManualCheckButton);
    }

    /**
     * Opens the booking panel with the given button (book or book reference), types the message,
     * confirms it and waits for the reload. The message then shows as the lock text.
     */
    private void book(int button, String message) throws InterruptedException {
        screen.findViewById(button).performClick();
        ((EditText) screen.findViewById(R.id.formInputField)).setText(message);
        screen.findViewById(R.id.formConfirmButton).performClick();
        settle();
    }

    @Test
    public void showsTheTicketAndBooksItWithAMessageThenUnlocksIt() throws Exception {
        Staff.login("halle", "halle123");
        TicketPrefs.setLastEventId(22);
        TicketDetailActivity activity = open("T22-0001", 2201);
        assertEquals("T22-0001 S22-0001 Standplatz Halle A Dora Kraus", text(screen, R.id.formHeaderText) + " " + text(screen, R.id.formTitleText)
                + " " + text(screen, R.id.formSubtitleText) + " " + text(screen, R.id.formSummaryText) + " " + text(screen, R.id.formAddressText));
        // This ticket is unlocked, so book and manual scan are offered. The manual button reads
        // check-in because the ticket is not checked in yet.
        assertEquals("true false false true Manuell EINbuchen", actions() + " " + text(screen, R.id.formManualCheckButton));

        screen.findViewById(R.id.formBookButton).performClick();
        assertEquals("Ticket T22-0001", text(screen, R.id.formBookingTitleText));
        // Back while the booking panel is open closes only the panel. The activity keeps running.
        activity.onBackPressed();
        assertFalse(shown(screen, R.id.formBookingPanel) || activity.isFinishing());
        book(R.id.formBookButton, "Standgebühr offen");
        // After the booking, the message shows as the lock reason and unlock is the only action
        // left. A locked ticket offers no manual scan.
        assertEquals("Standgebühr offen false false true false", text(screen, R.id.formLockText) + " " + actions());
        // A change sets RESULT_OK. The management screen answers that result by reloading its
        // lists.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        screen.findViewById(R.id.formUnlockButton).performClick();
        // Unlocking asks for confirmation first, and only the positive button sends it.
        assertEquals("Sind Sie sicher, dass Sie das Ticket entsperren möchten?", WalletSupport.dialogMessage());
        WalletSupport.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
        // The lock text is hidden again and the offered actions are those of an unlocked ticket
        // again.
        assertEquals("false true false false true", shown(screen, R.id.formLockText) + " " + actions());
    }

    @Test
    public void aReferenceBookingLocksEveryTicketOfTheReference() throws Exception {
        Staff.login("halle", "halle123");
        TicketPrefs.setLastEventId(22);
        open("T22-0002", 2202);
        // For this ticket the number view shows the reference, and having a reference adds the
        // book reference action.
        assertEquals("R-2202 true true false true", text(screen, R.id.formTicketNoText) + " " + actions());
        screen.findViewById(R.id.formBookReferenceButton).performClick();
        assertEquals("Alle Tickets mit der Referenz \"R-2202\"", text(screen, R.id.formBookingTitleText));
        book(R.id.formBookReferenceButton, "Gruppe Kraus");
        // Destroyed here because the next open() overwrites the controller field.
        controller.pause().stop().destroy();
        open("T22-0003", 2203);
        // A second ticket of the same reference now carries the message, which shows that the
        // booking locked the whole reference.
        assertEquals("Gruppe Kraus false false true false", text(screen, R.id.formLockText) + " " + actions());
    }

    @Test
    public void aManualCheckInIsRecordedAndTurnsTheActionToCheckOut() throws Exception {
        Staff.login("halle", "halle123");
        TicketPrefs.setLastEventId(22);
        open("T22-0004", 2204);
        screen.findViewById(R.id.formManualCheckButton).performClick();
        assertEquals("Sind Sie sicher, dass Sie das Ticket einbuchen möchten?", WalletSupport.dialogMessage());
        WalletSupport.tap(DialogInterface.BUTTON_POSITIVE);
        settle();
        LinearLayout history = screen.findViewById(R.id.formHistoryLayout);
        // One history row with the current user's name, and the manual button now offers
        // check-out.
        assertEquals("1 Eingecheckt Hanna Halle Manuell AUSbuchen", history.getChildCount() + " " + text(history, R.id.historyStatus)
                + " " + text(history, R.id.historyUser) + " " + text(screen, R.id.formManualCheckButton));
    }

    @Test
    public void permissionsGateTheActionsAndAnUnknownTicketCloses() throws Exception {
        // ticketscan only: the manual scan of an unlocked ticket, nothing for a locked one
        Staff.login("scanner", "scan123");
        open("T12-0001", 1201);
        assertEquals("false false false true", actions());
        controller.pause().stop().destroy();
        TicketDetailActivity activity = open("T12-0005", 1205);
        // A cancelled ticket shows its lock reason and offers no action at all.
        assertEquals("Ticket storniert false false false false", text(screen, R.id.formLockText) + " " + actions());
        // without the permission the booking panel does not open
        activity.findViewById(R.id.formBookButton).performClick();
        assertFalse(shown(screen, R.id.formBookingPanel));
        controller.pause().stop().destroy();

        Staff.login("gast", "gast123");
        open("T12-0002", 1202);
        // Without the permission even an unlocked ticket offers nothing.
        assertEquals("false false false false", actions());
        controller.pause().stop().destroy();

        // The error panel also satisfies settle(), so an unknown ticket returns normally here.
        activity = open("X-1", 99);
        assertEquals("Das Ticket wurde nicht gefunden. TICKET_NOT_FOUND Abbrechen", text(screen, R.id.formErrorMessageText) + " "
                + text(screen, R.id.formErrorCodeText) + " " + text(screen, R.id.formErrorButton));
        // The cancel button of the error panel finishes the activity.
        screen.findViewById(R.id.formErrorButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
