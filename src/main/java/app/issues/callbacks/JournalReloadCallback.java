/*
 * Kotlin one-argument function with the same behaviour as the other publication-list reload
 * callbacks: it ignores the delivered value and calls loadPublications on the view model. It
 * throws on a null state and reloads on every non-null one.
 */
package app.issues.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;

public final class JournalReloadCallback extends Lambda<Unit> implements Function1<ViewState<List<? extends Publication>>, Unit> {
    public final PublicationsViewModel presenter;

    public JournalReloadCallback(PublicationsViewModel publicationsViewModel) {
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
