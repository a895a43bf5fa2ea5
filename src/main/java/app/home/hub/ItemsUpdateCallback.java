/*
 * Kotlin callback that checks each publication-list view state for null and passes it to the
 * details view model's handleLatestIssues.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

public final class ItemsUpdateCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<? extends Publication>>, kotlin.Unit> {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<? extends Publication>> obj) {
        // A null state throws here, before the view model sees it.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        viewModel.handleLatestIssues((ViewState) obj);
        return kotlin.Unit.INSTANCE;
    }

    public ItemsUpdateCallback(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
