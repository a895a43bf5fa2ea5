/*
 * Model for the no-bookmarks placeholder row, view type 1003, with no label and an identity-hash
 * id.
 */
package app.feed.model;

import app.feed.item2.FeedItem;

public final class NoBookmarksItem implements FeedItem {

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
        return 1003;
    }
}
