/*
 * Receives the OrderHelper result for one StartOrder effect and hands the boolean to that effect's
 * completion function. It then clears the OrderHelper cached in the fragment's optionsAdapter
 * field.
 */
package app.catalog.controller;

import app.core.dialogs.OrderHelper;
import app.payment.viewmodel.PurchaseFlow.Effect;

public final class OrderHelperListener implements OrderHelper.ResultCallback {
    public final Effect.StartOrder $startOrder;
    public final BundlesPaymentOptionsFragment screen;

    public OrderHelperListener(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment, Effect.StartOrder startOrder) {
        this.screen = bundlesPaymentOptionsFragment;
        this.$startOrder = startOrder;
    }

    @Override
    public final void onResult(boolean z) {
        this.$startOrder.completion.invoke(z);
        // With the field cleared, the next StartOrder creates a new helper from the current
        // activity instead of reusing this one.
        this.screen.optionsAdapter = null;
    }
}
