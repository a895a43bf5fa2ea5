/*
 * Rx success handler that publishes the loaded collection list on titlesState, wrapped in a
 * success view state.
 */
package app.collections.viewmodel;

import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

public final class CollectionsSuccessConsumer implements Consumer<CollectionList> {
    public final CollectionsViewModel viewModel;

    public CollectionsSuccessConsumer(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CollectionList it) {
        // Uses main-thread setValue, as the matching error handler does.
        viewModel.titlesState.setValue(new ViewState.Success<>(it, false));
    }
}
