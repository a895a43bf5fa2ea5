/*
 * Exercises CellClickListener with a PublicationSelector whose listener is the in-test Selection.
 * A first click on a cell must select its publication, mark the cell selected and make its
 * thumbnail fully opaque. A second click must undo this and leave the thumbnail at half alpha.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import app.catalog.sync.Publication;
import app.core.dialogs.share.ShareInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CellClickListenerTest {

    /** Toggles the tapped publication in a set, as the onboarding view model does. */
    static class Selection implements PublicationSelector.SelectionListener {
        /**
         * Membership in the HashSet rests on the publication's equals and hashCode. The test
         * passes the same instance to every call.
         */
        final Set<app.core.dialogs.Publication> selected = new HashSet<>();

        @Override
        public boolean isSelected(app.core.dialogs.Publication publication) {
            return selected.contains(publication);
        }

        @Override
        public void onSelect(app.core.dialogs.Publication publication) {
            // remove returns false when the publication was absent, so one call removes a selected
            // entry and otherwise adds it.
            if (!selected.remove(publication)) {
                selected.add(publication);
            }
        }

        @Override
        public void enqueue(ShareInfo shareInfo, Function1<? super Bitmap, Unit> completion) {
        }
    }

    @Test
    public void tapSelectsThePublicationAndMarksItsCellThenUnselects() {
        PublicationSelector selector = new PublicationSelector();
        Selection selection = new Selection();
        selector.listener = selection;
        Publication publication = new Publication();
        publication.cid = "9ab1";
        PublicationCell cell = new PublicationCell(RuntimeEnvironment.getApplication());
        CellClickListener listener = new CellClickListener(selector, publication, cell);

        listener.onClick(cell);
        assertTrue(selection.isSelected(publication));
        assertTrue(cell.isSelected());
        // The delta of zero means the alpha must be exactly 1 here and exactly 0.5 after the
        // second click.
        assertEquals(1f, cell.thumbnail.getAlpha(), 0f);

        listener.onClick(cell);
        assertFalse(cell.isSelected());
        assertEquals(0.5f, cell.thumbnail.getAlpha(), 0f);
    }
}
