/*
 * Kotlin one-argument callback that asks the hub view model to rebuild its sections whenever a
 * categories view state arrives.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Category;
import app.core.dialogs.ViewState;

public final class CategoriesRefreshCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<? extends Category>>, kotlin.Unit> {
    public final HubViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<? extends Category>> obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        // The state is only checked for null, so loading, error and success states all trigger the
        // same rebuild.
        viewModel.buildSections();
        return kotlin.Unit.INSTANCE;
    }

    public CategoriesRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
