package app.feed.item2;

/**
 * Common contract for feed rows; getViewType picks the row layout and getItemId gives a stable row
 * id.
 */
public interface FeedItem {
    long getItemId();
    int getViewType();
    String getLabel();

    /** The row's id as text (getItemId). */
    default String getId() {
        return String.valueOf(getItemId());
    }
}
