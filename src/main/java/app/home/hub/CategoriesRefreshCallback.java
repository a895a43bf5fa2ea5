package app.home.hub;

import java.util.List;

import app.catalog.sync.Category;
import app.core.dialogs.ViewState;

/**
 * Rebuilds the hub sections on any categories state, success or not.
 */
public final class CategoriesRefreshCallback extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends Category>>, a1.n> {
    public final HubViewModel viewModel;

    @Override
    public Object r(Object obj) {
        // A null state throws here.
        a1.u.c.i.e((ViewState) obj, "it");
        viewModel.buildSections();
        return a1.n.a;
    }

    public CategoriesRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
