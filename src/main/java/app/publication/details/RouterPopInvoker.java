package app.publication.details;

public final class RouterPopInvoker extends a1.u.c.k_2 implements a1.u.b.a<a1.n> {
    public final PublicationsIssuesFragment fragment;

    public RouterPopInvoker(PublicationsIssuesFragment publicationsIssuesFragment) {
        super(0);
        this.fragment = publicationsIssuesFragment;
    }

    /**
     * Pops the top controller off this fragment's router.
     */
    @Override
    public Object invoke() {
        this.fragment.getRouter().A();
        return a1.n.a;
    }
}
