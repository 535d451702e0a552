/*
 * Checks that starting the application deletes a ticket whose event ended long ago but keeps one
 * whose event is still ahead. It saves both, runs onCreate again and reads back what is left.
 */
package net.branofen.cdc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ticket2.Ticket;
import app.ticket2.TicketDatabase;

@RunWith(RobolectricTestRunner.class)
public class ApplicationContextTest {

    @Test
    public void startDeletesLongExpiredTicketsAndKeepsRecentOnes() {
        // eventEnd is in seconds, hence the division by 1000. OLD ends 600 days (51,840,000 s)
        // before now and RECENT one day after.
        long now = System.currentTimeMillis() / 1000L;
        Ticket old = new Ticket();
        old.ticketNo = "OLD";
        old.eventEnd = now - 86400L * 600;
        TicketDatabase.save(old);
        Ticket recent = new Ticket();
        recent.ticketNo = "RECENT";
        recent.eventEnd = now + 86400L;
        TicketDatabase.save(recent);

        // the application the manifest names, started again as at a new process start
        ((ApplicationContext) RuntimeEnvironment.getApplication()).onCreate();

        ArrayList<Ticket> left = Ticket.getAll();
        assertEquals(1, left.size());
        assertEquals("RECENT", left.get(0).ticketNo);
    }
}
