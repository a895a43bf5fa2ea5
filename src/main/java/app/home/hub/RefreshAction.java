package app.home.hub;

/**
 * No-argument action that rebuilds the hub sections.
 */
public final class RefreshAction extends a1.u.c.k_2 implements a1.u.b.a<a1.n> {
    public final HubViewModel viewModel;

    @Override
    public Object invoke() {
        viewModel.buildSections();
        return a1.n.a;
    }

    public RefreshAction(HubViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

}
