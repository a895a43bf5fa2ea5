/*
 * Observes the bundle list state of the payment-options fragment and pushes each list into its
 * recycler view. The first state that finds no PaymentOptionsAdapter builds one. That adapter gets
 * a CellButtonBinder seeded with the view model's current thumbnail URL and a single
 * BundleActionsListener that serves as both click listener and thumbnail loader callback. Later
 * states only resubmit the list to the adapter already installed, and every non-null state also
 * updates the loading status view, with a bundle-specific empty-result message.
 */
package app.catalog.controller;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.core.dialogs.ViewState;
import app.catalog.adapter.PaymentOptionsAdapter;
import app.catalog.adapter.CellButtonBinder;
import app.catalog.sort.PreviewViewModel;
import app.util.JsonUtils;

import androidx.lifecycle.Observer;

public final class BundleListConsumer implements Observer<ViewState<List<app.payment.options.model.PaymentOptionsItem<?>>>> {
    public final BundlesPaymentOptionsFragment screen;

    public BundleListConsumer(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public final void onChanged(ViewState<List<app.payment.options.model.PaymentOptionsItem<?>>> viewState) {
        // A null state is ignored entirely, leaving both the list and the status view unchanged.
        if (viewState != null) {
            BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment = this.screen;
            List<Bundle> list = (List) viewState.getValue();
            RecyclerView recyclerView = bundlesPaymentOptionsFragment.recyclerView;
            if (recyclerView != null) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // An adapter of any other type counts as absent and is replaced by a new
                // PaymentOptionsAdapter.
                if (!(adapter instanceof PaymentOptionsAdapter)) {
                    adapter = null;
                }
                PaymentOptionsAdapter paymentOptionsAdapter = (PaymentOptionsAdapter) adapter;
                if (paymentOptionsAdapter == null) {
                    PreviewViewModel previewViewModel = BundlesPaymentOptionsFragment.getViewModel(bundlesPaymentOptionsFragment);
                    if (previewViewModel != null) {
                        String s = previewViewModel.getThumbnailUrl().getValue();
                        // An unset thumbnail URL becomes the empty string, so the binder is never
                        // built with null.
                        if (s == null) {
                            s = "";
                        }
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(s, "vm.thumbnailUrl.value ?: \"\"");
                        CellButtonBinder thumbnailRequest = new CellButtonBinder(s);
                        BundleActionsListener bundleActionsListener = new BundleActionsListener(bundlesPaymentOptionsFragment);
                        thumbnailRequest.setListener(bundleActionsListener);
                        // Thumbnail requests from the binder's loader end up in
                        // BundleActionsListener.enqueue and so in the view model.
                        thumbnailRequest.getThumbnailLoader().callback = bundleActionsListener;
                        PaymentOptionsAdapter paymentOptionsAdapter2 = new PaymentOptionsAdapter(thumbnailRequest);
                        paymentOptionsAdapter2.submitList((List) list);
                        recyclerView.setAdapter(paymentOptionsAdapter2);
                    } else {
                        // The view model accessor returned null, which is reported as an
                        // uninitialized vm property.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                } else {
                    paymentOptionsAdapter.submitList((List) list);
                }
            }
            // This runs even when the recycler view is null, so the status view still follows the
            // state.
            LoadingStatusView loadingStatusView = bundlesPaymentOptionsFragment.loadingStatusView;
            if (loadingStatusView != null) {
                JsonUtils.updateStatusView(viewState, loadingStatusView, null, bundlesPaymentOptionsFragment.getString(R.string.bundle_empty_result));
            }
        }
    }
}
