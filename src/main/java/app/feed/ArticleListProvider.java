/*
 * Abstract DataProvider subtype that adds one further operation: loading a list of feed items as
 * an Observable.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.FeedItem;

import java.util.List;

public abstract class ArticleListProvider extends DataProvider {
    public ArticleListProvider(Service service) {
        super(service);
    }

    public abstract io.reactivex.Observable<List<FeedItem>> loadArticles();
}
