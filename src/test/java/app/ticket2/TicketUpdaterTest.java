/*
 * Stores one ticket with an outdated event title, shows it in TicketsFragment on a plain
 * AppCompatActivity, then calls TicketUpdater.start and waits for the list row to show the
 * server's title. It also checks that the new title reached the stored row and that no second
 * ticket was added.
 */
package app.ticket2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.WalletSupport.*;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.branofen.cdc.R;
import tickets.TicketsFragment;

@RunWith(RobolectricTestRunner.class)
public class TicketUpdaterTest {

    @Rule
    public final TestRule store = emptyStore();

    @Test
    public void startBringsTheStoredTicketsUpToDateAndTheTicketsScreenShowsThem() throws Exception {
        // The title of the stored ticket is overwritten and saved again, so the stored copy
        // differs from what the server returns.
        Ticket stored = store("W13-0001");
        stored.eventTitle = "Ball (alt)";
        TicketDatabase.save(stored);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TicketsFragment.newInstance()).commitNow();
        ListView list = host.findViewById(R.id.wallet_tickets_list);
        assertEquals("Ball (alt)", title(list));

        TicketUpdater.start();
        // waitFor polls for up to 5000 ms; the row must change without the fragment being
        // reopened.
        assertTrue(waitFor(() -> "Winterball".equals(title(list)), 5000));
        assertEquals("Winterball", Ticket.load(stored.rowId).eventTitle);
        assertEquals(1, Ticket.getAll().size());
    }

    private static String title(ListView list) {
        // Builds row 0 straight from the adapter, so its text can be read whether or not the
        // ListView has laid out its children.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
    }
}
