/*
 * Error fallback for home feed loads. It logs the throwable, sets refreshRequested on the feed
 * when the direction is 1, and replaces the failure with a list holding one separator item so the
 * stream completes normally.
 */
package app.feed;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import app.feed.item2.SeparatorItem;

import app.logging.AppLog;

public final class HomeFeedErrorHandler implements Function {
    public final TopNewsFeed topNewsFeed;
    public final int direction;

    public HomeFeedErrorHandler(TopNewsFeed topNewsFeed, int i) {
        this.topNewsFeed = topNewsFeed;
        this.direction = i;
    }

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.topNewsFeed;
        int i = this.direction;
        Throwable th2 = (Throwable) obj;
        AppLog.instance.error("HomeFeedProvider", th2);
        if (i == 1) {
            topNewsFeed.refreshRequested = true;
        }
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new SeparatorItem());
        return arrayList;
    }
}
