/*
 * Click handler that ignores which view was clicked and, on each click, calls
 * onNavigationRequested on the flow list view's callback.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

public final class FlowActionClickListener implements View.OnClickListener {
    public final FlowBlockListView $flowBlockListView;

    public FlowActionClickListener(FlowBlockListView flowBlockListView) {
        this.$flowBlockListView = flowBlockListView;
    }

    @Override
    public final void onClick(View view) {
        this.$flowBlockListView.callback.onNavigationRequested();
    }
}
