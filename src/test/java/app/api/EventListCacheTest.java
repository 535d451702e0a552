package app.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ticketcheck.TicketPrefs;
import testsupport.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventListCacheTest {

    @Before
    public void server() {
        StandInServer.ensureStarted();
    }

    private static String load() {
        final Outcome out = new Outcome();
        EventListCache.loadEvents(new EventListCache.EventListener() {
            @Override
            public void onEventsLoaded(ArrayList<EventListCache.Event> events) {
                String titles = "";
                for (EventListCache.Event event : events) {
                    titles += event.title + " ";
                }
                out.set(titles + EventListCache.findCurrentEventId(events));
            }
            @Override public void onServerError(int status, String msg, String errorCode) { out.set("status " + status + " " + errorCode); }
            @Override public void onLoadFailed(Exception error) { out.set(Outcome.describe(error)); }
        }, true);
        return out.get();
    }

    @Test
    public void eventsOfTheCustomerAndTodaysEventIsCurrent() {
        TicketPrefs.setUserId(2);
        TicketPrefs.setLastCustomerId(1);
        assertEquals("Neujahrsempfang Sommerfest Stadtfest Winterball 12", load());
    }

    @Test
    public void withoutUpcomingEventsTheFirstIsCurrent() {
        ArrayList<EventListCache.Event> past = new ArrayList<>();
        past.add(new EventListCache.Event());
        past.add(new EventListCache.Event());
        past.get(0).id = 7;
        past.get(1).id = 8;
        assertEquals(7, EventListCache.findCurrentEventId(past));
    }

    @Test
    public void notLoggedInAndWrongCustomer() {
        TicketPrefs.setUserId(0);
        assertEquals("exception Exception ", load());
        // the HTTP thread clears the listener queue just after notifying: let it finish
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        TicketPrefs.setUserId(2);
        TicketPrefs.setLastCustomerId(2);
        assertEquals("status 0 WRONG_CUSTOMER", load());
    }
}
