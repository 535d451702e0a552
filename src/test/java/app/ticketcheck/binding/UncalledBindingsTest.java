/*
 * Inflates view-binding classes that no screen uses and checks their roots and the ids of their
 * fields, then checks the message bind gives for a missing view. ImageCardBinding is inflated into
 * a parent with attachToParent true, the others on their own. For each binding the last view bind
 * looks up is compared with its id.
 */
package app.ticketcheck.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import net.branofen.cdc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bindings no screen uses inflate their layouts and bind every view. */
@RunWith(RobolectricTestRunner.class)
public class UncalledBindingsTest {

    @Test
    public void layoutsInflateAndBindAMissingViewIsNamed() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageCardBinding card = ImageCardBinding.inflate(inflater, parent, true);
        // With attachToParent true the inflated root becomes the parent's first child.
        assertSame(card.getRoot(), parent.getChildAt(0));
        ListBinding list = ListBinding.inflate(inflater);
        // ListBinding's root is the list view itself, so the two fields hold the same object.
        assertSame(list.getRoot(), list.listView);
        TicketFormBinding form = TicketFormBinding.inflate(inflater);
        TicketListBinding tickets = TicketListBinding.inflate(inflater);
        DetailBinding detail = DetailBinding.inflate(inflater);
        // bind stops at the first missing view: the last one found means all were
        assertEquals(R.id.notesInput, form.notesInput.getId());
        assertEquals(R.id.footerText, tickets.footerText.getId());
        assertEquals(R.id.detailNoteLabel, detail.noteLabelBinding.getId());
        try {
            // An empty RelativeLayout holds none of the card's views, so bind fails on the first
            // one it looks up and names it by its full resource name.
            ImageCardBinding.bind(new RelativeLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: net.branofen.cdc:id/iconImage", e.getMessage());
        }
    }
}
