/*
 * Publishes the first publication of a loaded list on collectionsState, or a failure state when
 * the list is null or empty.
 */
package app.collections.viewmodel;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

public final class FirstCollectionConsumer implements Consumer<List<Publication>> {
    public final CollectionsViewModel viewModel;

    public FirstCollectionConsumer(CollectionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(List<Publication> it) {
        if (it == null || it.size() <= 0) {
            viewModel.collectionsState.setValue(new ViewState.Failure<>("", false, null, false));
            return;
        }
        // Later entries are ignored; for a three-item list only index 0 is published.
        viewModel.collectionsState.setValue(new ViewState.Success<>(CollectionsKt.first(it), false));
    }
}
