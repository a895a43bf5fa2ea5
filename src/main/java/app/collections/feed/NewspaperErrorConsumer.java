/*
 * Turns a failed load into an error state on the owner's collectionState. The error text comes
 * from LibraryHelper.toError with the application context.
 */
package app.collections.feed;

import android.app.Application;

import app.article.share.LibraryHelper;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class NewspaperErrorConsumer implements Consumer {
    public final CollectionFeedViewModel owner;

    public NewspaperErrorConsumer(CollectionFeedViewModel collectionFeedViewModel) {
        this.owner = collectionFeedViewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        MutableLiveData<ViewState<Publication>> state = this.owner.collectionState;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Application application = this.owner.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        state.setValue(LibraryHelper.toError(th, application));
    }
}
