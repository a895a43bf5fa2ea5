/*
 * Placeholder provider with an empty path segment and no paging token. Every load emits one empty
 * list, and hasMore always returns true.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.FeedItem;

import java.util.ArrayList;
import java.util.List;

public final class EmptyDataProvider extends DataProvider {
    @Override
    public String getPathSegment() {
        return "";
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public void resetToken() {
    }

    public EmptyDataProvider(Service service) {
        super(service);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        ArrayList list = new ArrayList<>();
        io.reactivex.Observable observable = io.reactivex.Observable.just(list);
        return observable;
    }
}
