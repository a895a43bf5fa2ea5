package app.catalog.controller;

import a1.n;
import a1.u.c.k_2;

import app.payment.viewmodel.PurchaseFlow.Effect;

public final class RetryDownloadAction extends k_2 implements a1.u.b.a<n> {
    public final BundlesPaymentOptionsFragment screen;
    public final Effect.ShowNetworkError this$0;

    public RetryDownloadAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment, Effect.ShowNetworkError showNetworkError) {
        super(0);
        this.screen = bundlesPaymentOptionsFragment;
        this.this$0 = showNetworkError;
    }

    @Override
    public n invoke() {
        // Refreshes the view model first, then lets the effect's own retry callback run.
        BundlesPaymentOptionsFragment.getViewModel(this.screen).refresh();
        this.this$0.callback.invoke();
        return n.a;
    }
}
