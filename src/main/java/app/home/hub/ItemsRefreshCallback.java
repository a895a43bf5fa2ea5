package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

/**
 * Rebuilds the hub sections on any publications state.
 */
public final class ItemsRefreshCallback extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends Publication>>, a1.n> {
    public final HubViewModel viewModel;

    @Override
    public Object r(Object obj) {
        a1.u.c.i.e((ViewState) obj, "it");
        viewModel.buildSections();
        return a1.n.a;
    }

    public ItemsRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
