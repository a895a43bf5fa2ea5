/*
 * Checks RecyclerPagerCallback, which keeps a current position for a RecyclerView pager and
 * reports each change to an (old, new) listener. A minimal adapter with five blank items lets the
 * callback watch insert notifications. A RecyclerView with no layout manager leaves the snap
 * helper no view to find.
 */
package app.list.scroll;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerPagerCallbackTest {

    static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Only read by getItemCount; the tests send insert notifications without changing it.
         */
        int count = 5;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder wraps an empty View; binding does nothing, since no test reads item
            // content.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void onlyInsertionsAtTheTopShiftTheTrackedPosition() {
        Adapter adapter = new Adapter();
        // The tracked position starts at 3.
        RecyclerPagerCallback callback = new RecyclerPagerCallback(new PagerSnapHelper(), 3, adapter, (o, n) -> { });

        // Two items inserted at position 0, above position 3, shift it by two to 5.
        adapter.notifyItemRangeInserted(0, 2);
        assertEquals(5, callback.currentPosition);

        // An insert starting at 4 is not at the top, so 5 stays, although 4 lies before it.
        adapter.notifyItemRangeInserted(4, 1);
        assertEquals(5, callback.currentPosition);
    }

    @Test
    public void idleModeReportsTheSnapPositionOnceScrollingSettles() {
        List<int[]> changes = new ArrayList<>();
        RecyclerPagerCallback callback = new RecyclerPagerCallback(new PagerSnapHelper(), 3, new Adapter(),
                (o, n) -> changes.add(new int[]{o, n}));
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());

        // Without a layout manager there is no snapped view: the position turns -1.
        callback.onScrolled(recycler, 0, 10);
        // Scrolling alone reports nothing; the report waits for the idle state.
        assertEquals(0, changes.size());
        // On idle the snap position is read; it is -1 here, so one change from 3 to -1 is
        // reported.
        callback.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, changes.size());
        assertEquals(3, changes.get(0)[0]);
        assertEquals(-1, changes.get(0)[1]);

        // No change, no second report.
        callback.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        // Idle again with the position still -1 gives no second report.
        assertEquals(1, changes.size());
    }
}
