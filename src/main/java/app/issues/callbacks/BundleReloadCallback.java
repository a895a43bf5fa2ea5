/*
 * Kotlin one-argument function that answers any category-list state by asking the
 * PublicationsViewModel to reload publications. The state's value is never read, so every non-null
 * state triggers the same reload; a null state throws instead.
 */
package app.issues.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.sync.Category;

public final class BundleReloadCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Category>>, Unit> {
    public final PublicationsViewModel presenter;

    public BundleReloadCallback(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.presenter = publicationsViewModel;
    }

    @Override
    public Unit invoke(ViewState<List<? extends Category>> viewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState, "it");
        this.presenter.loadPublications();
        return Unit.INSTANCE;
    }
}
