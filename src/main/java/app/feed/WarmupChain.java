/*
 * Function that takes a results list and returns an Observable of it. Offline, the list is emitted
 * as it is. Online, ImageWarmupTask runs over the owner's items first and its results are
 * delivered on the Android main thread.
 */
package app.feed;

import app.features.NewsApi;

import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;

public final class WarmupChain implements Function {
    public final List items;

    public WarmupChain(ProfileFeed nullable, List items) {
        this.owner = nullable;
        this.items = items;
    }


    public final ProfileFeed owner;

    @Override
    public final Object apply(Object obj) {
        ProfileFeed nullable = this.owner;
        List items = this.items;
        List results = (List) obj;
        if (!NewsApi.isNetworkConnected()) {
            // A null results list fails here with "item is null" instead of being emitted.
            Objects.requireNonNull(results, "item is null");
            return io.reactivex.Observable.just(results);
        }
        // fromCallable runs the warmup on whatever thread subscribes, because no subscribeOn is
        // applied; only the emission moves to the main thread.
        return io.reactivex.Observable.fromCallable(new ImageWarmupTask(nullable, items, results))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
