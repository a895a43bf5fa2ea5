package app.home.hub;

import java.util.List;

import app.catalog.sync.Category;
import app.core.dialogs.ViewState;

/**
 * Rebuilds the hub sections whenever a categories state arrives, whatever the state.
 */
public final class CategoriesReloadCallback extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends Category>>, a1.n> {
    public final HubViewModel viewModel;

    @Override
    public Object r(Object obj) {
        // Throws on a null state before rebuilding.
        a1.u.c.i.e((ViewState) obj, "it");
        viewModel.buildSections();
        return a1.n.a;
    }

    public CategoriesReloadCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }
}
