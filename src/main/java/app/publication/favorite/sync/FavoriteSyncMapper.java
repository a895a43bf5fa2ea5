/*
 * Turns an emitted list of cids into a Completable that favorites each one on the held service
 * through SubscribeMapper, and completes when all requests finish.
 */
package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class FavoriteSyncMapper<T, R> implements Function {
    public final Service service;

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "it");
        // flatMap subscribes to all requests at once, so they finish in any order. An error from
        // any of them fails the whole Completable, and an empty list completes at once.
        return Observable.fromIterable(list).flatMap(new SubscribeMapper(this)).ignoreElements();
    }

    public FavoriteSyncMapper(Service service2) {
        this.service = service2;
    }
}
