/*
 * Placeholder that uses -3 as both its id and its view type.
 */
package app.feed.item;

public class RetryItem extends PlaceholderItem {
    @Override
    public long getId() {
        return -3;
    }

    @Override
    public int getViewType() {
        return -3;
    }
}
