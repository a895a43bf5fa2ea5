/*
 * Publishes the first element of a received list as a Success on the owner's collectionState.
 */
package app.collections.feed;

import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import java.util.List;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class FirstItemConsumer implements Consumer {
    public final CollectionFeedViewModel owner;

    public FirstItemConsumer(CollectionFeedViewModel collectionFeedViewModel) {
        this.owner = collectionFeedViewModel;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        // A null or empty list becomes a Failure with an empty message instead of a Success.
        if (list == null || list.size() <= 0) {
            this.owner.collectionState.setValue(new ViewState.Failure<>("", false, null, false));
            return;
        }
        MutableLiveData state = this.owner.collectionState;
        // Only the first element is used and the rest are ignored.
        Object first = kotlin.collections.CollectionsKt.first(list);
        Intrinsics.checkNotNullExpressionValue(first, "it.first()");
        state.setValue(new ViewState.Success<>(first, false));
    }
}
