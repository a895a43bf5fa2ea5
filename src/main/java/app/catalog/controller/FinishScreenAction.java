package app.catalog.controller;

import a1.n;
import a1.u.c.k_2;

public final class FinishScreenAction extends k_2 implements a1.u.b.a<n> {
    public final BundlesPaymentOptionsFragment screen;

    public FinishScreenAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        super(0);
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public n invoke() {
        // Closes the screen with result code 0 and no data; used when the network error is
        // cancelled.
        this.screen.finish(0, null);
        return n.a;
    }
}
