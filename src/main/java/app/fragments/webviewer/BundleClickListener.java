/*
 * Stores the tapped product and mode 3 on the fragment before calling launchServiceCreation, so
 * both are set whatever that call returns.
 */
package app.fragments.webviewer;

import android.view.View;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

/**
 * Buys a bundle: it is remembered with mode 3, and once the service is active its dialog opens.
 */
public final class BundleClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;
    public final BundleProduct product;

    public BundleClickListener(PaymentOptionsFragment paymentOptionsFragment, BundleProduct product) {
        this.presenter = paymentOptionsFragment;
        this.product = product;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        paymentOptionsFragment.selectedBundle = this.product;
        paymentOptionsFragment.paymentMode = 3;
        // The bundle dialog opens only when launchServiceCreation returns true. Otherwise the
        // selection and mode stay on the fragment and no dialog opens.
        if (paymentOptionsFragment.launchServiceCreation()) {
            paymentOptionsFragment.openBundleDialog();
        }
    }
}
