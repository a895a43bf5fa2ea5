/*
 * Turns a publication into an Observable of a pair of its cid and whether its channel lists a
 * collection with id "latest-news".
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.Publication;
import app.article.actions.collections.CollectionList;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class CollectionsLoader<T, R> implements Function {
    public final Service service;

    public CollectionsLoader(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        Publication newspaper = (Publication) obj;
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Service service = this.service;
        String cid = newspaper.cid;
        Intrinsics.checkNotNullExpressionValue(cid, "newspaper.cid");
        // A failed channel request becomes an empty CollectionList, so the pair is (cid, false)
        // rather than an error.
        return PublicationRequests.getPublicationChannel2(service, cid).onErrorReturnItem(new CollectionList()).toObservable().map(new LatestNewsMapper<>(newspaper));
    }
}
