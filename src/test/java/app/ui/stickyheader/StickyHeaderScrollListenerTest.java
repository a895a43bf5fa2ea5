/*
 * Checks that a StickyHeaderScrollListener, given a toolbar and a separate sticky view, hides that
 * view while a list is at its top and shows it once the list has been scrolled far down. The list
 * is a one-column grid of 50 rows, each 100 px tall, in a 400 x 300 viewport. It is measured and
 * laid out by hand so the layout manager has real visible positions when the listener is called.
 */
package app.ui.stickyheader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyHeaderScrollListenerTest {

    @Test
    public void stickyViewShowsOnlyOnceThirdItemHasScrolledAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 50; }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 300));
        // The explicit measure and layout give the list its children at once. With 300 px of
        // height and 100 px rows, only rows 0 to 2 are shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);

        View sticky = new View(activity);
        StickyHeaderScrollListener listener = new StickyHeaderScrollListener(new Toolbar(activity), sticky);
        // The listener is called directly rather than attached to the list, and at the top it must
        // leave the sticky view invisible.
        listener.onScrolled(list, 0, 0);
        assertEquals(View.INVISIBLE, sticky.getVisibility());

        // scrollToPosition only asks for a new layout, so the measure and layout below are what
        // bring row 20, well past row 2, onto the screen.
        list.scrollToPosition(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 300);
        listener.onScrolled(list, 0, 10);
        assertEquals(View.VISIBLE, sticky.getVisibility());
    }
}
