/*
 * Sets the feed's loaded flag when cached items arrive and ignores the list itself; a flag that is
 * already set is left as it is.
 */
package app.feed;

import java.util.List;

import app.feed.item2.FeedItem;

public final class CacheLoadedConsumer<T> implements io.reactivex.functions.Consumer<List<FeedItem>> {
    public final CollectionFeed state;

    public CacheLoadedConsumer(CollectionFeed state) {
        this.state = state;
    }

    @Override
    public void accept(List<FeedItem> result) {
        CollectionFeed source = this.state;
        if (!source.loaded) {
            source.loaded = true;
        }
    }
}
