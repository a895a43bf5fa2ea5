/*
 * Entry with no source item. It overrides the methods that would read the null source, returning
 * -2 for the id and view type and 2 for the type.
 */
package app.feed.item;

public class PlaceholderItem extends FlowItem {
    public PlaceholderItem() {
        super(null);
    }

    @Override
    public long getId() {
        return -2;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getViewType() {
        return -2;
    }
}
