package app.home.hub;

import java.util.List;

import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

/**
 * Rebuilds the hub sections on any featured-content state.
 */
public final class FeaturedRefreshCallback extends a1.u.c.k_2 implements a1.u.b.l<ViewState<List<? extends FeaturedContent>>, a1.n> {
    public final HubViewModel viewModel;

    @Override
    public Object r(Object obj) {
        a1.u.c.i.e((ViewState) obj, "it");
        viewModel.buildSections();
        return a1.n.a;
    }

    public FeaturedRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
