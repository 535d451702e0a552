package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.TicketActionApi;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TicketActionApiTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Collects whichever of the three action outcomes arrives first as one line of text.
     */
    private static class Recorder extends TicketActionApi.ActionCallback {
        final Outcome out = new Outcome();
        @Override public void onSuccess() { out.set("ok"); }
        @Override public void onStatusError(int status, String message, String errorCode) { out.set("status " + status + " " + errorCode); }
        @Override public void onError(Exception e) { out.set(Outcome.describe(e)); }
    }

    private static String book(int ticketId, String message) {
        final Recorder r = new Recorder();
        // bookTicket takes a TicketBookingCallback rather than an ActionCallback, so each callback
        // method is forwarded to the Recorder.
        TicketActionApi.bookTicket(1, 1, "u-1", ticketId, message, new TicketActionApi.TicketBookingCallback() {
            @Override public void onSuccess() { r.onSuccess(); }
            @Override public void onStatusError(int status, String message, String errorCode) { r.onStatusError(status, message, errorCode); }
            @Override public void onError(Exception e) { r.onError(e); }
        });
        return r.out.get();
    }

    private static String unlock(int uid, int ticketId) {
        final Recorder r = new Recorder();
        TicketActionApi.unlock(1, uid, "u-" + uid, ticketId, new TicketActionApi.UnlockCallback() {
            @Override public void onSuccess() { r.onSuccess(); }
            @Override public void onStatusError(int status, String message, String errorCode) { r.onStatusError(status, message, errorCode); }
            @Override public void onError(Exception e) { r.onError(e); }
        });
        return r.out.get();
    }

    @Test
    public void bookingLocksTheTicketWithTheMessageAndUnlockFreesIt() {
        assertEquals("ok", book(1207, "Gästeliste"));
        // The history text is id, blocked flag, block message, last check mode and entry count, so
        // the booked ticket shows as blocked with its message and no scans.
        assertEquals("1207 true Gästeliste 0 0", TicketApiTest.history("T12-0007"));
        // Booking a ticket that is already blocked is refused rather than replacing the message.
        assertEquals("status 0 ALREADY_BLOCKED", book(1207, "noch einmal"));
        assertEquals("ok", unlock(1, 1207));
        // After the unlock the message is empty, which leaves two spaces between false and the
        // mode 0.
        assertEquals("1207 false  0 0", TicketApiTest.history("T12-0007"));
    }

    @Test
    public void referenceBookingLocksEveryTicketOfTheReference() {
        final Outcome out = new Outcome();
        // Both tickets 1207 and 1208 are unlocked afterwards, because the reference booking blocks
        // each ticket of R-4717.
        TicketActionApi.bookReference(1, 1, "u-1", 12, "R-4717", "Gruppe", new TicketActionApi.ReferenceBookingCallback() {
            @Override public void onSuccess() { out.set("ok"); }
        });
        assertEquals("ok", out.get());
        assertEquals("1208 true Gruppe 0 0", TicketApiTest.history("T12-0008"));
        assertEquals("ok", unlock(1, 1207));
        assertEquals("ok", unlock(1, 1208));
    }

    @Test
    public void refusalsAndCancelledRequests() {
        // Ticket 1201 is not blocked, so unlocking it is refused with NOT_BLOCKED.
        assertEquals("status 0 NOT_BLOCKED", unlock(1, 1201));
        // User 2 may not unlock the blocked ticket 1205.
        assertEquals("status 0 NO_PERMISSION", unlock(2, 1205));
        // Ticket id 0 ends in onError with a plain Exception and an empty message.
        assertEquals("exception Exception ", unlock(1, 0));

        final Outcome cancelled = new Outcome();
        TicketActionApi.unlock(1, 1, "u-1", 1201, new TicketActionApi.UnlockCallback() {
            @Override public void onStatusError(int status, String message, String errorCode) { cancelled.set(errorCode); }
        });
        // cancelUnlock runs while the unlock is pending, so the answer it would have given
        // (NOT_BLOCKED) must never reach the callback.
        TicketActionApi.cancelUnlock();
        assertNull(cancelled.within(1500));
    }
}
