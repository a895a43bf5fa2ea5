/*
 * Works as a linear layout manager whose default child layout params wrap their content in both
 * directions.
 */
package app.opinion.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.views.PageSetView;

public class PageSetLayoutManager  extends LinearLayoutManager {
    @Override  // androidx.recyclerview.widget.RecyclerView$LayoutManager
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Here -2 is LayoutParams.WRAP_CONTENT, so a child added without its own params is sized
        // to its content on both axes instead of filling the list.
        return new RecyclerView.LayoutParams(-2, -2);
    }

    /**
     * view is accepted but unused; the context, orientation and reverseLayout are passed on.
     */
    public PageSetLayoutManager(PageSetView view, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
