/*
 * Shared Consumer whose accept casts its argument to ArticleStat, so other types throw
 * ClassCastException, and produces no result.
 */
package app.article.card;

import app.article.stats.ArticleStat;

import io.reactivex.functions.Consumer;

public final class NoOpConsumer implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object t) {
        ArticleStat stat = (ArticleStat) t;
        int i = FeedCardHolder.VIEW_TYPE;
    }
}
