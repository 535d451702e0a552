package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TicketApiTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    /** Checks a ticket of today's event (12) as the scan-only user 2. */
    static String check(String ticketNo, int mode) {
        final Outcome out = new Outcome();
        TicketApi.checkTicket(2, 1, "u-2", 12, ticketNo, mode, new TicketApi.TicketCheckCallback() {
            @Override
            public void onSuccess(boolean success, String status, int ticketId, String ticketNumber, String serialNumber, String ticketName, String ticketInfo, String customerName) {
                out.set(success + " " + status + " " + ticketId + " " + customerName);
            }
            @Override public void onStatusError(int status, String message, String errorCode) { out.set("status " + status + " " + errorCode); }
            @Override public void onError(Exception e) { out.set(Outcome.describe(e)); }
        });
        return out.get();
    }

    static String history(String ticketNo) {
        final Outcome out = new Outcome();
        TicketApi.loadHistory(1, "u-1", 1, ticketNo, new TicketApi.TicketHistoryCallback() {
            @Override
            public void onSuccess(int ticketId, String ticketNumber, String serialNumber, String ticketName, String ticketInfo, String customerName, String ticketReference, boolean isBlocked, String blockMessage, int lastCheckMode, ArrayList<TicketHistoryEntry> history) {
                // The text is id, blocked flag, block message, last check mode and entry count,
                // followed for the first entry by its mode, colour, status text and the name of
                // the scanning user.
                String text = ticketId + " " + isBlocked + " " + blockMessage + " " + lastCheckMode + " " + history.size();
                // subList(0, min(1, size)) takes the first entry or nothing, so an empty history
                // adds no detail instead of throwing.
                for (TicketHistoryEntry last : history.subList(0, Math.min(1, history.size()))) {
                    text += " " + last.mode + " " + last.statusColor + " " + last.statusText + " " + last.checkUserName;
                }
                out.set(text);
            }
            @Override public void onStatusError(int status, String message, String errorCode) { out.set("status " + status + " " + errorCode); }
        });
        return out.get();
    }

    @Test
    public void scansInAndOutAreRecordedAndRefusedTwice() {
        assertEquals("true Eingecheckt 1206 Sara Test", check("T12-0006", 1));
        // A second check-in of the same ticket arrives through onSuccess with success false and
        // the refusal text, not as a status error.
        assertEquals("false Ticket bereits eingecheckt 1206 Sara Test", check("T12-0006", 1));
        assertEquals("true Ausgecheckt 1206 Sara Test", check("T12-0006", 2));
        // Checking out a ticket that is already out is refused in the same way.
        assertEquals("false Ticket nicht eingecheckt 1206 Sara Test", check("T12-0006", 2));
        // After the four checks the history holds four entries and the last mode is 2; the first
        // entry listed is the refused checkout, in red, so entries come newest first.
        assertEquals("1206 false  2 4 2 red Ticket nicht eingecheckt Sven Scanner", history("T12-0006"));
    }

    @Test
    public void blockedAndUnknownTicketsAreRefused() {
        // A blocked ticket is refused, and its block message is appended to the status text.
        assertEquals("false Ticket gesperrt: Ticket storniert 1205 Tim Storno", check("T12-0005", 1));
        // An unknown number gives id 0 and an empty customer name, so the text ends with a space.
        assertEquals("false Ticket unbekannt 0 ", check("X-1", 1));
    }

    @Test
    public void ticketListSplitsActiveAndBlockedTickets() {
        final Outcome out = new Outcome();
        TicketApi.loadTickets(1, 1, "u-1", 12, new TicketApi.TicketListener() {
            @Override
            public void onLoaded(ArrayList<TicketApi.TicketItem> active, ArrayList<TicketApi.TicketItem> inactive) {
                TicketApi.TicketItem first = active.get(0), blocked = inactive.get(0);
                out.set(active.size() + " " + first.ticketNo + " " + first.reference + " " + first.status
                        + " / " + inactive.size() + " " + blocked.id + " " + blocked.note + " " + (blocked.lastScan > 0));
            }
        });
        // Event 12 has eight active tickets and two blocked ones; the first blocked ticket is 1205
        // with its note, and a lastScan above zero shows it carries a recorded scan time.
        assertEquals("8 T12-0001 R-4711 0 / 2 1205 Ticket storniert true", out.get());
    }

    @Test
    public void serverRefusalsMissingNumberAndCancelledLoads() {
        // History of an unknown number is a server refusal, while a check with an empty number
        // fails as a plain Exception.
        assertEquals("status 0 TICKET_NOT_FOUND", history("X-1"));
        assertEquals("exception Exception ", check("", 1));

        final Outcome refused = new Outcome();
        TicketApi.loadTickets(1, 2, "u-2", 12, new TicketApi.TicketListener() {
            @Override public void onError(int code, String title, String message) { refused.set(code + " " + title + " " + message); }
        });
        // The list listener gets status 0, the German message text as its title and the error code
        // in its message parameter.
        assertEquals("0 Sie haben keine Berechtigung für diese Aktion. NO_PERMISSION", refused.get());

        final Outcome cancelled = new Outcome();
        TicketApi.loadTickets(1, 1, "u-1", 12, new TicketApi.TicketListener() {
            @Override public void onLoaded(ArrayList<TicketApi.TicketItem> active, ArrayList<TicketApi.TicketItem> inactive) { cancelled.set("loaded"); }
        });
        // clear() runs while the list load is pending and must stop it from reporting; the history
        // load started next is stopped with cancelHistory.
        TicketApi.clear();
        TicketApi.loadHistory(1, "u-1", 1, "T12-0001", new TicketApi.TicketHistoryCallback() {
            @Override
            public void onSuccess(int ticketId, String ticketNumber, String serialNumber, String ticketName, String ticketInfo, String customerName, String ticketReference, boolean isBlocked, String blockMessage, int lastCheckMode, ArrayList<TicketHistoryEntry> history) {
                cancelled.set("history");
            }
        });
        TicketApi.cancelHistory();
        assertNull(cancelled.within(1500));
        // A later history request still answers, and shows T12-0001 unblocked with no scans.
        assertEquals("1201 false  0 0", history("T12-0001"));
    }
}
