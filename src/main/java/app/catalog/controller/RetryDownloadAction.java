/*
 * Kotlin no-argument function run by the retry button of the network error dialog. It asks the
 * fragment's view model to refresh, then invokes the callback carried by the ShowNetworkError
 * effect it was built with.
 */
package app.catalog.controller;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import app.payment.viewmodel.PurchaseFlow.Effect;

public final class RetryDownloadAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final BundlesPaymentOptionsFragment screen;
    public final Effect.ShowNetworkError this$0;

    public RetryDownloadAction(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment, Effect.ShowNetworkError showNetworkError) {
        super(0);
        this.screen = bundlesPaymentOptionsFragment;
        this.this$0 = showNetworkError;
    }

    @Override
    public Unit invoke() {
        // The refresh is requested before the effect's callback runs.
        BundlesPaymentOptionsFragment.getViewModel(this.screen).refresh();
        this.this$0.callback.invoke();
        return Unit.INSTANCE;
    }
}
