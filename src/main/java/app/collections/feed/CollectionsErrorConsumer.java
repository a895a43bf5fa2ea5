/*
 * Turns a failure in loading the collection list into an error state on the owner's
 * collectionListState. LibraryHelper.toError builds the message with the application context.
 */
package app.collections.feed;

import android.app.Application;

import app.article.share.LibraryHelper;
import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionsErrorConsumer<T> implements Consumer {
    public final CollectionFeedViewModel owner;

    public CollectionsErrorConsumer(CollectionFeedViewModel collectionFeedViewModel) {
        this.owner = collectionFeedViewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        MutableLiveData<ViewState<CollectionList>> state = this.owner.collectionListState;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Application application = this.owner.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        state.setValue(LibraryHelper.toError(th, application));
    }
}
