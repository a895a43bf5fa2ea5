/*
 * A blank spacer row of view type 17 with an identity-hash id and no label.
 */
package app.feed.item2;

public final class SpacerItem implements FeedItem {

    @Override
    public long getItemId() { return hashCode(); }

    @Override
    public int getViewType() {
        return 17;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
