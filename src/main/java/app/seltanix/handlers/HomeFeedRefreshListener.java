/*
 * Responds to a swipe-to-refresh gesture on the home feed by showing the spinner and replacing the
 * view's adapter with a new one over a fresh top news feed. A HomeFeedRefreshDoneRunnable is
 * handed to the new adapter as the step that attaches it and hides the spinner.
 */
package app.seltanix.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import java.util.Objects;

import app.feed.TopNewsFeed;

public final class HomeFeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFeedView feedView;
    public final SwipeRefreshLayout refreshLayout;

    public HomeFeedRefreshListener(HomeFeedView feedView, SwipeRefreshLayout refreshLayout) {
        this.feedView = feedView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onRefresh() {
        HomeFeedView feedView = this.feedView;
        SwipeRefreshLayout layout = this.refreshLayout;
        Objects.requireNonNull(feedView);
        layout.setRefreshing(true);

        // The new adapter reuses the view's wrapped callback, factory, host and mode, builds its
        // feed from a null argument and is given a TRUE flag.
        feedView.adapter = feedView.createAdapter(new TopNewsFeed(null), feedView.wrapCallback(feedView.callback), feedView.factory, feedView.host, feedView.mode, Boolean.TRUE, new HomeFeedRefreshDoneRunnable(feedView, layout));
    }
}
