package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import app.collections.ui.DefaultArticleListAdapter;
import app.core.events.ServiceChangedEvent;
import app.feed.TopNewsFeed;

/**
 * Applies a changed service to the current feed and reloads it from the start.
 */
public final class HomeFeedUpdateConsumer implements io.reactivex.functions.Consumer {
    public final HomeFeedView feedView;

    public HomeFeedUpdateConsumer(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public final void accept(Object obj) {
        FlowBlockListView feedView = this.feedView;
        ServiceChangedEvent event = (ServiceChangedEvent) obj;
        // Assumes the adapter's source is a TopNewsFeed; any other source type throws
        // ClassCastException.
        TopNewsFeed feed = (TopNewsFeed) feedView.adapter.source;
        feed.service = event.service;
        // The paging token is reset so the reload starts from the first page of the new service.
        feed.resetToken();
        if (feedView.adapter instanceof DefaultArticleListAdapter) {
            DefaultArticleListAdapter adapter = (DefaultArticleListAdapter) feedView.adapter;
            if (adapter.items.size() > 0) {
                adapter.items.get(0);
            }
        }
        feedView.adapter.reset();
    }
}
