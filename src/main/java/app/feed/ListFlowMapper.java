/*
 * Picks how a freshly loaded page reaches subscribers. Offline the page is emitted as is. Online
 * it comes from a ThumbnailPreloader callable, built from the TopNewsFeed, the list held at
 * construction and the page.
 */
package app.feed;

import java.util.List;
import java.util.Objects;

import app.features.NewsApi;

import io.reactivex.functions.Function;

public final class ListFlowMapper implements Function {
    public final TopNewsFeed feed;
    public final List items;

    public ListFlowMapper(TopNewsFeed topNewsFeed, List list) {
        this.feed = topNewsFeed;
        this.items = list;
    }

    @Override
    public final Object apply(Object t) {
        TopNewsFeed topNewsFeed = this.feed;
        List list = this.items;
        List list2 = (List) t;
        Objects.requireNonNull(topNewsFeed);
        io.reactivex.Observable result;
        if (!NewsApi.isNetworkConnected()) {
            // A null page fails here with NullPointerException rather than producing an empty
            // stream.
            Objects.requireNonNull(list2, "item is null");
            result = io.reactivex.Observable.just(list2);
        } else {
            ThumbnailPreloader preloader = new ThumbnailPreloader(topNewsFeed, list, list2);
            // Downstream work is moved to the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
            result = io.reactivex.Observable.fromCallable(preloader).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
        return result;
    }
}
