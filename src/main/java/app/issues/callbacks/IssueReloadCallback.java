/*
 * Kotlin one-argument function that reloads publications through the PublicationsViewModel
 * whenever a publication-list state arrives. It ignores the list itself, so every non-null state
 * leads to the same full reload, and a null state throws before any reload.
 */
package app.issues.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;

public final class IssueReloadCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Publication>>, Unit> {
    public final PublicationsViewModel presenter;

    public IssueReloadCallback(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.presenter = publicationsViewModel;
    }

    @Override
    public Unit invoke(ViewState<List<? extends Publication>> viewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState, "it");
        this.presenter.loadPublications();
        return Unit.INSTANCE;
    }
}
