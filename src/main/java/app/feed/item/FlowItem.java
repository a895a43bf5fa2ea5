/*
 * Base list entry that wraps a FeedItem. Its id and view type come from that item, and its type
 * starts at 2 and can be changed with setType.
 */
package app.feed.item;

import app.feed.item2.FeedItem;

public class FlowItem {
    public final FeedItem source;

    public int type = 2;

    public FlowItem(FeedItem source) {
        // Subclasses may pass null, so they must override every method that reads source.
        this.source = source;
    }

    public long getId() {
        return source.getItemId();
    }

    public int getType() {
        return type;
    }
    public int getViewType() {
        return source.getViewType();
    }
    public void setType(int type) {
        this.type = type;
    }
}
