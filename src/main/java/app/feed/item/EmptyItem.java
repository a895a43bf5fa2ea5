/*
 * Placeholder that uses -4 as both its id and its view type.
 */
package app.feed.item;

public class EmptyItem extends PlaceholderItem {
    @Override
    public long getId() {
        return -4;
    }

    @Override
    public int getViewType() {
        return -4;
    }
}
