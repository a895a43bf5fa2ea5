package app.feed;

import java.util.List;
import java.util.Objects;

import app.features.NewsApi;

import n1.b.d0.h;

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
        n1.b.p result;
        if (!NewsApi.isNetworkConnected()) {
            Objects.requireNonNull(list2, "item is null");
            result = new n1.b.e0.e.e.v<>(list2);
        } else {
            ThumbnailPreloader preloader = new ThumbnailPreloader(topNewsFeed, list, list2);
            // Downstream work is moved to the scheduler from n1.b.b0.a.a.a().
            result = new n1.b.e0.e.e.q<>(preloader).p(n1.b.b0.a.a.a());
        }
        return result;
    }
}
