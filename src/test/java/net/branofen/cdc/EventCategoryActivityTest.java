/*
 * Covers the event category screen's outcomes against the StandInServer. A known category with
 * only past events shows the empty view and an empty list, and an unknown id shows the error view.
 * A load made while cms.example answers 503 shows the error view until the button retries once the
 * host serves again.
 */
package net.branofen.cdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.MainSupport.*;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.branofen.cdc.Activities.EventCategoryActivity;

@RunWith(RobolectricTestRunner.class)
public class EventCategoryActivityTest {

    @Rule
    public final TestRule standIn = standIn();

    /**
     * Goes through launch, so the controller is recorded and the standIn rule destroys the
     * activity after the test.
     */
    private static EventCategoryActivity open(int id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventCategoryActivity.class)
                .putExtra("id", id).putExtra("title", title);
        return launch(EventCategoryActivity.class, intent);
    }

    @Test
    public void aCategoryWithoutComingEventsIsEmptyAnUnknownOneOrAFailedLoadAnErrorWithRetry() throws Exception {
        // "Kinder" has only a past event
        EventCategoryActivity children = open(4, "Kinder");
        await(() -> shown(children, R.id.main_event_category_empty));
        assertEquals(0, ((ListView) children.findViewById(R.id.main_event_category_listview)).getAdapter().getCount());
        assertFalse(shown(children, R.id.main_event_category_error));

        EventCategoryActivity unknown = open(99, "Gelöscht");
        await(() -> shown(unknown, R.id.main_event_category_error));

        down("cms.example", true);
        EventCategoryActivity parties = open(2, "Feste");
        // The test also waits for the progress view to hide. This way the failed load has fully
        // finished before the host is switched back, and the later list comes from the retry.
        await(() -> shown(parties, R.id.main_event_category_error) && !shown(parties, R.id.main_event_category_progress));
        down("cms.example", false);
        // The host serves again by now, so the load this click starts can succeed.
        parties.findViewById(R.id.main_event_category_button).performClick();
        ListView events = parties.findViewById(R.id.main_event_category_listview);
        // Two rows with the error view hidden mean the retry worked. The second visible text of
        // each row holds the event name.
        await(() -> events.getChildCount() == 2 && !shown(parties, R.id.main_event_category_error));
        assertEquals("Stadtfest", texts(events.getChildAt(0)).get(1));
        assertEquals("Winterball", texts(events.getChildAt(1)).get(1));
    }
}
