/*
 * Model for the empty-feed placeholder row, view type 1004, with no label and an identity-hash id.
 */
package app.feed.model;

import app.feed.item2.FeedItem;

public final class EmptyFeedItem implements FeedItem {

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 1004;
    }
}
