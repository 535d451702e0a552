package app.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ticket.TicketService;
import app.ticket2.Ticket;
import app.ticketcheck.AppContext;
import impl.AppContextImpl;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TicketServiceTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    private static String register(String ticketNo) {
        final Outcome out = new Outcome();
        TicketService.registerTicket(ticketNo, new TicketService.RegisterCallback() {
            @Override
            public void onRegistered(Ticket t) {
                // eventStart is compared in seconds, so true means the event still lies in the
                // future; the text also holds the primary field count and the value of the first
                // secondary field.
                out.set(t.ticketId + " " + t.codeData + " " + t.title + " " + t.eventTitle + " " + t.eventLocation + " "
                        + (t.eventStart > System.currentTimeMillis() / 1000L) + " " + t.primaryFields.size() + " "
                        + t.secondaryFields.get(0).value);
            }
            @Override public void onError(int status, String msg, String errorCode) { out.set("error " + status + " " + errorCode); }
            @Override public void onException(Exception e) { out.set(Outcome.describe(e)); }
        });
        return out.get();
    }

    /** The ticket wallet's API at another address, as AppContext.getBaseUrl names it. */
    private static void baseUrl(final String url) {
        AppContext.setInstance(new AppContextImpl(RuntimeEnvironment.getApplication()) {
            @Override
            public String getBaseUrl() {
                return url;
            }
        });
    }

    @Test
    public void registerUpdateAndUnregisterAWalletTicket() {
        assertEquals("1303 W13-0003 Ballkarte Winterball Stadthalle Branofen true 2 Jonas Beispiel", register("W13-0003"));

        final Outcome update = new Outcome();
        // The two lists are parallel: 1303 goes with W13-0003, and 1302 goes with the unknown
        // number W13-9999.
        TicketService.updateTickets(new ArrayList<>(Arrays.asList(1303L, 1302L)), new ArrayList<>(Arrays.asList("W13-0003", "W13-9999")),
                new TicketService.UpdateCallback() {
                    @Override
                    public void onTicketsLoaded(HashMap<Long, Ticket> tickets) {
                        update.set(tickets.get(1303L).ticketNo + " " + tickets.containsKey(1302L) + " " + tickets.get(1302L));
                    }
                });
        // The unknown ticket stays in the map as a key with a null value, so containsKey is true
        // but get returns null.
        assertEquals("W13-0003 true null", update.get());

        final Outcome unregister = new Outcome();
        TicketService.UnregisterCallback callback = new TicketService.UnregisterCallback() {
            @Override public void onUnregistered(String message) { unregister.set(message); }
            @Override public void onError(int status, String msg, String errorCode) { unregister.set("error " + errorCode); }
        };
        TicketService.unregisterTicket("W13-0003", 1303L, callback);
        // Unregistering reports the server's message text through onUnregistered.
        assertEquals("Das Ticket wurde entfernt.", unregister.get());
    }

    @Test
    public void unknownTicketBadAnswerNoConnectionAndReplacedRequest() {
        assertEquals("error 0 TICKET_NOT_FOUND", register("W13-9999"));

        // a second registration cancels the pending first one: only the second answers
        final Outcome first = new Outcome();
        TicketService.registerTicket("W13-9999", new TicketService.RegisterCallback() {
            @Override public void onError(int status, String msg, String errorCode) { first.set("first answered"); }
        });
        assertEquals("error 0 TICKET_NOT_FOUND", register("W13-9998"));
        // The 500 ms wait finds nothing from the first request, even though it would also have
        // been refused with TICKET_NOT_FOUND.
        assertEquals(null, first.within(500));

        baseUrl("https://tickets.example/");
        // With this base URL the request ends in onException with a plain Exception and a null
        // message.
        assertEquals("exception Exception null", register("W13-0001"));
        baseUrl("https://offline.example/api/app.php");
        // A host that does not resolve fails with UnknownHostException, and its message is the
        // host name.
        assertEquals("exception UnknownHostException offline.example", register("W13-0001"));
    }
}
