/*
 * Casts the raw value to a GetIssuesResponse and rebinds the confirmation fragment's price details
 * into its container. The bundleProduct passed in is kept but not read here.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import io.reactivex.functions.Consumer;

/**
 * The issues loaded again after the billing information changed: the bundle's prices are shown
 * anew.
 */
public final class BundleProductConsumer implements Consumer {
    public final PaymentConfirmationFragment presenter;
    public final BundleProduct bundleProduct;

    public BundleProductConsumer(PaymentConfirmationFragment presenter, BundleProduct bundleProduct) {
        this.presenter = presenter;
        this.bundleProduct = bundleProduct;
    }

    @Override
    public final void accept(Object obj) {
        GetIssuesResponse response = (GetIssuesResponse) obj;
        // A null response leaves the earlier issue list in place, yet the prices are still bound
        // again below.
        if (response != null) {
            this.presenter.issuesResponse.setIssues(response.issues);
        }
        // The second argument is false on every call from here.
        this.presenter.bindPriceDetails(this.presenter.container, false);
    }
}
