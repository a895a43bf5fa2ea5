/*
 * Kotlin one-argument function that copies a delivered publication list into
 * PublicationsViewModelImpl's favoriteNewspapers, then updates the UI state and reloads
 * publications.
 */
package app.issues.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;

public final class IssueListUpdateCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Publication>>, Unit> {
    public final PublicationsViewModelImpl presenter;

    public IssueListUpdateCallback(PublicationsViewModelImpl publicationsViewModel) {
        super(1);
        this.presenter = publicationsViewModel;
    }

    @Override
    public Unit invoke(ViewState<List<? extends Publication>> viewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState, "it");
        List list = (List) viewState.getValue();
        // A state with no value leaves the favorites and the UI untouched and skips the reload.
        if (list != null) {
            // Clearing and then adding all replaces the contents of the same list object, so
            // anything holding that list sees the new items; an empty list empties the favorites.
            this.presenter.favoriteNewspapers.clear();
            this.presenter.favoriteNewspapers.addAll(list);
            // The UI state is updated from the new favorites before the reload starts.
            this.presenter.updateUiState();
            this.presenter.loadPublications();
        }
        return Unit.INSTANCE;
    }
}
