/*
 * Finishes a home feed swipe refresh by attaching the view's current adapter to its recycler view
 * and stopping the refresh spinner.
 */
package app.seltanix.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

public final class HomeFeedRefreshDoneRunnable implements Runnable {
    public final HomeFeedView feedView;
    public final SwipeRefreshLayout refreshLayout;

    public HomeFeedRefreshDoneRunnable(HomeFeedView feedView, SwipeRefreshLayout refreshLayout) {
        this.feedView = feedView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void run() {
        FlowBlockListView flowView = this.feedView;
        SwipeRefreshLayout layout = this.refreshLayout;
        // The adapter is attached before the spinner is cleared, so the indicator stays until the
        // list has its data source.
        flowView.recyclerView.setAdapter(flowView.adapter);
        layout.setRefreshing(false);
    }
}
