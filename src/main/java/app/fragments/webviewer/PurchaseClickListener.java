/*
 * On click, starts a purchase of the held product's id through the fragment's loadingHelper with
 * the fragment's activity. Any exception thrown is caught and its stack trace printed, so it never
 * leaves the click handler.
 */
package app.fragments.webviewer;

import android.view.View;

import com.evsanor.pressreader.android.iap.IapProduct;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;
    public final IapProduct product;

    public PurchaseClickListener(PaymentOptionsFragment fragment, IapProduct product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.fragment.loadingHelper.purchase(this.fragment.getActivity(), this.product.productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
