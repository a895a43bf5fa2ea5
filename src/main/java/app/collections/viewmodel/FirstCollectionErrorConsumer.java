/*
 * Rx error handler for the publication lookup: the throwable becomes an error view state, built
 * with the view model's Application, on collectionsState.
 */
package app.collections.viewmodel;

import android.app.Application;

import app.article.share.LibraryHelper;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import androidx.lifecycle.MutableLiveData;

public final class FirstCollectionErrorConsumer implements Consumer<Throwable> {
    public final CollectionsViewModel viewModel;

    public FirstCollectionErrorConsumer(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable it) {
        MutableLiveData<ViewState<Publication>> label = viewModel.collectionsState;
        Application application = viewModel.getApplication();
        ViewState<Publication> error = LibraryHelper.toError(it, application);
        // Because collectionsState is shared with FirstCollectionConsumer, an error replaces any
        // earlier success value.
        label.setValue(error);
    }
}
