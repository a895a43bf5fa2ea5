/*
 * Handles each debounced query on the main thread. An empty query cancels the running search and
 * returns to Idle, keeping or resetting the filter according to keepFilterOnClear; a changed
 * non-empty query starts a new search.
 */
package app.catalog.issues;

import app.core.dialogs.ViewState;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SearchQueryConsumer<T> implements Consumer {
    public final NewspaperSearchViewModel viewModel;

    public SearchQueryConsumer(NewspaperSearchViewModel newspaperSearchViewModel) {
        this.viewModel = newspaperSearchViewModel;
    }

    @Override
    public void accept(Object obj) {
        String str = (String) obj;
        if (str.length() == 0) {
            this.viewModel.disposeSearch();
            NewspaperSearchViewModel newspaperSearchViewModel = this.viewModel;
            if (newspaperSearchViewModel.keepFilterOnClear) {
                // Only the query is dropped, so the chosen service and filter settings carry over
                // to the next search.
                newspaperSearchViewModel.filter.query = null;
                newspaperSearchViewModel.searchResult.setValue(new ViewState.Idle<>());
            } else {
                newspaperSearchViewModel.reset();
            }
        } else if (!Intrinsics.areEqual(this.viewModel.filter.query, str)) {
            this.viewModel.search(str);
        }
    }
}
