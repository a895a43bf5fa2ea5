/*
 * Loads pages of a monitor's articles from the TopNewsFeed/GetMonitorArticles endpoint. Each load
 * builds a request from the monitor id, a fixed page size of 20 and the current offsetToken. The
 * request is retried, then its response is mapped through ArticlesMapper on the computation
 * scheduler. getMonitorKey and getPathSegment supply the monitor key and the "profile" path
 * segment.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.account.rpc.JsonRequest;
import app.feed.item2.FeedItem;
import app.monitor.MonitorData;

public class MonitorFeed extends CachedFeed {
    public MonitorData monitor;

    public MonitorFeed(Service service, MonitorData monitorData) {
        super(service);
        monitor = monitorData;
    }

    @androidx.annotation.NonNull
    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        Service service = this.service;
        // The token is read when loadItems is called, so the request carries whatever offsetToken
        // holds at that moment.
        String offsetToken = this.offsetToken;
        long monitorId = monitor.monitorId;
        JsonRequest request = new JsonRequest(service, "TopNewsFeed/GetMonitorArticles");
        request.uriBuilder.appendQueryParameter("dir", "1");
        request.uriBuilder.appendQueryParameter("showSame", "true");
        String pageSize = String.valueOf(20);
        request.uriBuilder.appendQueryParameter("pageSize", pageSize == null ? "" : pageSize);
        String monitorParam = String.valueOf(monitorId);
        request.uriBuilder.appendQueryParameter("monitor", monitorParam == null ? "" : monitorParam);
        // A null offsetToken is sent as an empty token parameter rather than being left out.
        request.uriBuilder.appendQueryParameter("token", offsetToken == null ? "" : offsetToken);
        // retry(3) resubscribes up to three more times, which allows four attempts in all;
        // observeOn moves ArticlesMapper onto the computation scheduler.
        return request.execute()
                        .retry(3L)
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .flatMap(new ArticlesMapper(this))
                        .toObservable();
    }

    public String getMonitorKey() {
        // String.valueOf turns the monitor key into text, and gives "null" if the key is a null
        // object.
        return String.valueOf(monitor.monitorKey);
    }

    @Override
    public String getPathSegment() {
        return "profile";
    }
}
