/*
 * Receives the loaded collection list. It removes the collection currently shown, tags the list
 * with the id passed in as cid, and publishes the list as a Success to the owner's
 * collectionListState.
 */
package app.collections.feed;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionRemover<T> implements Consumer {
    public final CollectionFeedViewModel owner;
    public final String cid;

    public CollectionRemover(CollectionFeedViewModel collectionFeedViewModel, String str) {
        this.owner = collectionFeedViewModel;
        this.cid = str;
    }

    @Override
    public void accept(Object o) {
        CollectionList collectionList = (CollectionList) o;
        int size = collectionList.size();
        // Drops the collection currently shown from the list of the others
        for (int i = 0; i < size; i++) {
            Collection collection = collectionList.get(i);
            Intrinsics.checkNotNullExpressionValue(collection, "collection");
            // Ids are compared with Intrinsics.areEqual, so two null ids also count as a match.
            if (Intrinsics.areEqual(collection.collectionId, this.owner.getCollection().collectionId)) {
                collectionList.remove(i);
                // Stopping after the first match removes at most one entry and avoids iterating
                // over shifted indices. With no match the list stays unchanged.
                break;
            }
        }
        Intrinsics.checkNotNullExpressionValue(collectionList, "it");
        // The value received as cid is stored as the list's profileId.
        collectionList.profileId = this.cid;
        this.owner.collectionListState.setValue(new ViewState.Success<>(collectionList, false));
    }
}
