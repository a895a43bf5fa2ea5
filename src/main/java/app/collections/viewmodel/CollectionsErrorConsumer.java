/*
 * Rx error handler for the collections load: it turns the throwable into an error view state using
 * the view model's Application and posts it to titlesState.
 */
package app.collections.viewmodel;

import android.app.Application;

import app.article.actions.collections.CollectionList;
import app.article.share.LibraryHelper;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

public final class CollectionsErrorConsumer implements Consumer<Throwable> {
    public final CollectionsViewModel viewModel;

    public CollectionsErrorConsumer(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable it) {
        MutableLiveData<ViewState<CollectionList>> label = viewModel.titlesState;
        Application application = viewModel.getApplication();
        ViewState<CollectionList> error = LibraryHelper.toError(it, application);
        // setValue is LiveData's main-thread setter, so this consumer must run on the main thread.
        label.setValue(error);
    }
}
