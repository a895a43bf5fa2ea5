/*
 * A divider row whose id and view type are both the constant 6, so every separator shares one id.
 */
package app.feed.item2;

public class SeparatorItem implements FeedItem {

    public SeparatorItem() {

    }

    @Override
    public long getItemId() {
        return 6;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
