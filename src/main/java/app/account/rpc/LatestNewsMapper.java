/*
 * Checks whether a publication's collection list holds one whose collectionId is "latest-news" and
 * pairs that answer with the publication's cid.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.Iterator;

import app.catalog.sync.Publication;
import app.article.actions.collections.CollectionList;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class LatestNewsMapper<T, R> implements Function {
    public final Publication publication;

    public LatestNewsMapper(Publication publication) {
        this.publication = publication;
    }

    @Override
    public Object apply(Object obj) {
        CollectionList collections = (CollectionList) obj;
        Intrinsics.checkNotNullParameter(collections, "collections");
        String cid = this.publication.cid;
        Iterator iterator = collections.iterator();
        Object firstElementOrNull;
        Collection collection;
        // The loop stops at the first match, or sets the result to null once the iterator runs
        // out. For example, [sports, latest-news] gives (cid, true), while an empty list gives
        // (cid, false).
        do {
            if (!iterator.hasNext()) {
                firstElementOrNull = null;
                break;
            }
            firstElementOrNull = iterator.next();
            collection = (Collection) firstElementOrNull;
            Intrinsics.checkNotNullExpressionValue(collection, "it");
        } while (!Intrinsics.areEqual(collection.collectionId, "latest-news"));
        Boolean found = firstElementOrNull != null;
        return new Pair<>(cid, found);
    }
}
