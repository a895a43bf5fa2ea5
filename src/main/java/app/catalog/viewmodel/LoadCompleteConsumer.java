/*
 * Consumer for a finished library load: it clears the pending refresh flag, turns off the loading
 * indicator and only then publishes the loaded list.
 */
package app.catalog.viewmodel;

import java.util.List;

public final class LoadCompleteConsumer implements io.reactivex.functions.Consumer {
    public final LibraryViewModel viewModel;

    public LoadCompleteConsumer(LibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }

    @Override
    public void accept(Object o) {
        List list = (List) o;
        LibraryViewModel libraryViewModel = this.viewModel;
        libraryViewModel.refreshPending = false;
        libraryViewModel.loadingState.onNext(Boolean.FALSE);
        this.viewModel.itemsState.onNext(list);
    }
}
