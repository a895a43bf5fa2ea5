/*
 * Prepares a CategoryFeed page before it is emitted. It can insert a notice header at the front
 * and can stamp the category onto article items. The incoming list is changed in place and then
 * wrapped in a Single.
 */
package app.feed;

import java.util.List;
import java.util.Objects;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.NoticeItem;

import io.reactivex.functions.Function;

public final class HeaderInsertMapper implements Function {
    public final CategoryFeed feed;
    public final boolean addHeader;

    public HeaderInsertMapper(CategoryFeed categoryFeed, boolean addHeader) {
        this.feed = categoryFeed;
        this.addHeader = addHeader;
    }

    @Override
    public final Object apply(Object obj) {
        CategoryFeed categoryFeed = this.feed;
        boolean addHeader = this.addHeader;
        List list = (List) obj;
        // The header is added only when the caller asked for it and the feed has no rank. The list
        // must be mutable for add(0, ...) to work.
        if (addHeader && !Boolean.valueOf(categoryFeed.rank != null)) {
            list.add(0, new NoticeItem(categoryFeed.name, categoryFeed.locale, categoryFeed.categoryId));
        }
        if (categoryFeed.category != null) {
            for (FeedItem feedItem : (List<FeedItem>) list) {
                // Items with view type 2 are treated as ArticleItem; any other class reporting 2
                // would fail the cast.
                if (feedItem.getViewType() == 2) {
                    ((ArticleItem) feedItem).article.section = categoryFeed.category;
                }
            }
        }
        Objects.requireNonNull(list, "item is null");
        return io.reactivex.Single.just(list);
    }
}
