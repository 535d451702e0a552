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

    /** Reports the outcome; then, once told of events or a failure, runs the next step. */
    private static EventListCache.EventListener listener(final Outcome out, final Runnable then) {
        return new EventListCache.EventListener() {
            @Override
            public void onEventsLoaded(ArrayList<EventListCache.Event> events) {
                String titles = "";
                for (EventListCache.Event event : events) {
                    titles += event.title + " ";
                }
                // The text is each title followed by a space, then the id findCurrentEventId picks
                // from the same list: four events give four titles and then the id.
                out.set(titles + EventListCache.findCurrentEventId(events));
                if (then != null) {
                    then.run();
                }
            }
            @Override public void onServerError(int status, String msg, String errorCode) { out.set("status " + status + " " + errorCode); }
            @Override
            public void onLoadFailed(Exception error) {
                out.set(Outcome.describe(error));
                if (then != null) {
                    then.run();
                }
            }
        };
    }

    @Test
    public void eventsOfTheCustomerAndTodaysEventIsCurrent() {
        // These preferences are set before the load so that it runs as user 2 of customer 1.
        TicketPrefs.setUserId(2);
        TicketPrefs.setLastCustomerId(1);
        Outcome first = new Outcome();
        Outcome reloaded = new Outcome();
        // a listener may load again while it is told
        EventListCache.loadEvents(listener(first, () -> EventListCache.loadEvents(listener(reloaded, null), true)), true);
        // Event 12 is expected as the current one, which matches the event that the ticket tests
        // treat as today's.
        assertEquals("Neujahrsempfang Sommerfest Stadtfest Winterball 12", first.get());
        assertEquals("Neujahrsempfang Sommerfest Stadtfest Winterball 12", reloaded.get());
    }

    @Test
    public void withoutUpcomingEventsTheFirstIsCurrent() {
        ArrayList<EventListCache.Event> past = new ArrayList<>();
        past.add(new EventListCache.Event());
        past.add(new EventListCache.Event());
        past.get(0).id = 7;
        past.get(1).id = 8;
        // Neither event has anything set but its id, and the expected 7 shows that the first entry
        // of the list is chosen when no event qualifies.
        assertEquals(7, EventListCache.findCurrentEventId(past));
    }

    @Test
    public void notLoggedInAndWrongCustomer() {
        // User id 0 makes the load end in onLoadFailed, and that step then logs in as user 2 but
        // picks customer 2.
        TicketPrefs.setUserId(0);
        Outcome failed = new Outcome();
        Outcome retried = new Outcome();
        // a listener may retry while it is told of the failure
        EventListCache.loadEvents(listener(failed, () -> {
            TicketPrefs.setUserId(2);
            TicketPrefs.setLastCustomerId(2);
            EventListCache.loadEvents(listener(retried, null), true);
        }), true);
        // The failure is a plain Exception with an empty message, so describe leaves a trailing
        // space.
        assertEquals("exception Exception ", failed.get());
        // Customer 2 is refused through onServerError with status 0 and WRONG_CUSTOMER, not as a
        // thrown failure.
        assertEquals("status 0 WRONG_CUSTOMER", retried.get());
    }
}
