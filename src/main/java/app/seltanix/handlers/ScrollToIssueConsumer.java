/*
 * Scrolls the home feed to the item whose feed source id matches a given issue id. It searches the
 * adapter linearly for the first match. It scrolls only when that item lies beyond the last
 * visible position, so a match already on screen or above it leaves the list in place.
 */
package app.seltanix.handlers;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import app.feed.item.FlowItem;
import app.feed.item2.FeedItem;

public final class ScrollToIssueConsumer implements io.reactivex.functions.Consumer {
    public final HomeFeedView feedView;

    public ScrollToIssueConsumer(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public final void accept(Object obj) {
        FlowBlockListView flowView = this.feedView;
        String issueId = (String) obj;
        // Nothing happens before an adapter exists or for a null or empty id.
        if (flowView.adapter == null || TextUtils.isEmpty(issueId)) {
            return;
        }

        int index = -1;

        // The search stops at the first matching position, skipping null items and items without a
        // source; index stays -1 when nothing matches.
        for (int position = 0; position < flowView.adapter.getItemCount(); ++position) {
            FlowItem item = flowView.adapter.getItem(position);
            if (item != null) {
                FeedItem feedItem = item.source;
                if (feedItem != null && issueId.equals(feedItem.getId())) {
                    index = position;
                    break;
                }
            }
        }

        // Only scroll forward when the issue lies past the last visible item
        if (index >= 0 && index > flowView.layoutManager.findLastVisibleItemPosition()) {
            RecyclerView.LayoutManager manager = flowView.recyclerView.getLayoutManager();
            // A LinearLayoutManager places the item at the top edge with zero offset; for example,
            // index 12 with last visible 7 puts item 12 at the top. Other managers only bring it
            // into view.
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(index, 0);
            } else {
                manager.scrollToPosition(index);
            }
        }
    }
}
