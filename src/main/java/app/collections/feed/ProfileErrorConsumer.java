/*
 * Turns a failed profile load into an error state on the owner's titlesState, using
 * LibraryHelper.toError with the application context.
 */
package app.collections.feed;

import android.app.Application;

import app.article.share.LibraryHelper;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileErrorConsumer implements Consumer {
    public final CollectionFeedViewModel owner;

    public ProfileErrorConsumer(CollectionFeedViewModel collectionFeedViewModel) {
        this.owner = collectionFeedViewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        MutableLiveData<ViewState<String>> state = this.owner.titlesState;
        Intrinsics.checkNotNullExpressionValue(th, "it");
        Application application = this.owner.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
        state.setValue(LibraryHelper.toError(th, application));
    }
}
