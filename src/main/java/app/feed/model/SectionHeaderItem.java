/*
 * Section header feed item, view type 18, always built with the RSS feed type; placeholderVisible
 * decides SectionHeaderViewHolder's icon.
 */
package app.feed.model;

import app.feed.item2.FeedItem2;

public final class SectionHeaderItem extends FeedItem2 {
    public boolean placeholderVisible;

    public SectionHeaderItem(boolean placeholderVisible) {
        super(FeedItem2.FeedType.RSS);
        this.placeholderVisible = placeholderVisible;
    }

    @Override
    public int getViewType() {
        return 18;
    }
}
