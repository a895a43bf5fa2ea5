/*
 * A placeholder row of view type 5 whose id is always 0 and which has no label.
 */
package app.feed.item2;

public class EmptyItem implements FeedItem {

    public EmptyItem() {
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
