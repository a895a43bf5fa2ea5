/*
 * Callable that returns the owner repository's article list when it is called; ArticleListFeed
 * uses it when no language is set.
 */
package app.feed;

import java.util.concurrent.Callable;

public class FeedFetchTask implements Callable {

    public final ArticleListFeed owner;

    public FeedFetchTask(ArticleListFeed owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        return owner.source.getArticles();
    }
}
