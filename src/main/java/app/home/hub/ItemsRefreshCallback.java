/*
 * Kotlin callback that answers every publication-list view state by asking the hub view model to
 * rebuild its sections.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

public final class ItemsRefreshCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<? extends Publication>>, kotlin.Unit> {
    public final HubViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<? extends Publication>> obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        // The rebuild runs for any non-null state, including errors and loading states, since the
        // state is never inspected.
        viewModel.buildSections();
        return kotlin.Unit.INSTANCE;
    }

    public ItemsRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
