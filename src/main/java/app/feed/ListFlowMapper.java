package app.feed;

import java.util.List;
import java.util.Objects;

import app.features.NewsApi;

import io.reactivex.functions.Function;

/**
 * Chooses how a page is finished: offline it is passed on as it is, online thumbnails are
 * preloaded first.
 */
public final class ListFlowMapper implements h {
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
            Objects.requireNonNull(list2, "item is null");
            result = new n1.b.e0.e.e.v<>(list2);
        } else {
            ThumbnailPreloader preloader = new ThumbnailPreloader(topNewsFeed, list, list2);
            // Downstream work is moved to the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.a().
            result = new n1.b.e0.e.e.q<>(preloader).p(io.reactivex.android.schedulers.AndroidSchedulers.a());
        }
        return result;
    }
}
