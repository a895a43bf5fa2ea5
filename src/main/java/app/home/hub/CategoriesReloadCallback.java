/*
 * Kotlin callback that answers every categories view state by rebuilding the hub view model's
 * sections.
 */
package app.home.hub;

import java.util.List;

import app.catalog.sync.Category;
import app.core.dialogs.ViewState;

public final class CategoriesReloadCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<? extends Category>>, kotlin.Unit> {
    public final HubViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<? extends Category>> obj) {
        // The state's value is never read; a null state throws before the rebuild happens.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        viewModel.buildSections();
        return kotlin.Unit.INSTANCE;
    }

    public CategoriesReloadCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
