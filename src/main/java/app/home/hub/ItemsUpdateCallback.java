package app.home.hub;

import java.util.List;

import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;

/**
 * Passes every publications state to handleLatestIssues; a null state throws first.
 */
public final class ItemsUpdateCallback extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends Publication>>, a1.n> {
    public final PublicationDetailsViewModel viewModel;

    @Override
    public Object r(Object obj) {
        a1.u.c.i.e((ViewState) obj, "it");
        viewModel.handleLatestIssues((ViewState) obj);
        return a1.n.a;
    }

    public ItemsUpdateCallback(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
