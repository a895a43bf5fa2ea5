/*
 * Observes a string and applies it as the base URL of the CellButtonBinder inside the recycler
 * view's PaymentOptionsAdapter. This replaces the thumbnail URL the binder was created with in
 * BundleListConsumer.
 */
package app.catalog.controller;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.adapter.PaymentOptionsAdapter;
import app.catalog.adapter.CellButtonBinder;

import androidx.lifecycle.Observer;

public final class RecyclerSearchConsumer implements Observer<String> {
    public final BundlesPaymentOptionsFragment screen;

    public RecyclerSearchConsumer(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public void onChanged(String str) {
        CellButtonBinder thumbnailRequest;
        RecyclerView.Adapter adapter;
        RecyclerView recyclerView = this.screen.recyclerView;
        PaymentOptionsAdapter paymentOptionsAdapter = null;
        if (recyclerView != null) {
            adapter = recyclerView.getAdapter();
        } else {
            adapter = null;
        }
        // With no recycler view, no PaymentOptionsAdapter or no binder, the value is dropped. It
        // is not kept for an adapter built later, which starts from the view model's thumbnail URL
        // instead.
        if (adapter instanceof PaymentOptionsAdapter) {
            paymentOptionsAdapter = (PaymentOptionsAdapter) adapter;
        }
        PaymentOptionsAdapter paymentOptionsAdapter2 = paymentOptionsAdapter;
        if (!(paymentOptionsAdapter2 == null || (thumbnailRequest = paymentOptionsAdapter2.getCellBinder()) == null)) {
            // A null string throws here rather than being set.
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");
            thumbnailRequest.setBaseUrl(str);
        }
    }
}
