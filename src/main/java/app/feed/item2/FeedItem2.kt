/*
 * Base feed item tagged with a FeedType, whose id comes from hashCode, whose view type is always 1
 * and whose label is null.
 */
package app.feed.item2

open class FeedItem2(val type: FeedType) : FeedItem {

    enum class FeedType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER
    }

    override fun getItemId(): Long {
        return  hashCode().toLong();
    }

    override fun getViewType(): Int {
        return  1;
    }

    override fun getLabel(): String? {
        return null
    }
}
