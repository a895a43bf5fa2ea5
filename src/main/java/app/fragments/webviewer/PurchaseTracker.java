/*
 * Purchase callback for the payment confirmation screen that, on success, reports the price and
 * currency to the app's analytics tracker, logs the product and shows the receipt.
 */
package app.fragments.webviewer;

import app.analytics.tracking.CompositeTracker;
import app.core.dialogs.OrderHelper.ResultCallback;
import app.di.ServiceLocator;
import app.logging.AppLog;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

public final class PurchaseTracker implements ResultCallback {
    public final PaymentConfirmationFragment fragment;

    public PurchaseTracker(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void onResult(boolean z) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        Objects.requireNonNull(paymentConfirmationFragment);
        if (z) {
            CompositeTracker tracker = ServiceLocator.getInstance().analyticsTracker;
            GetIssuesResponse getIssuesResponse = paymentConfirmationFragment.issuesResponse;
            Objects.requireNonNull(getIssuesResponse);
            double d = 0.0d;
            try {
                // A missing or unparsable price falls back to 0.0, because Float.parseFloat throws
                // on null or bad text and the catch swallows it. Parsing as float first loses
                // precision: "4.99" becomes 4.99f, which widens to 4.989999771118164.
                d = (double) Float.parseFloat(getIssuesResponse.properties.get("price"));
            } catch (Exception unused) {
            }
            GetIssuesResponse getIssuesResponse2 = paymentConfirmationFragment.issuesResponse;
            Objects.requireNonNull(getIssuesResponse2);
            String currency = "";
            try {
                // The catch only covers an exception from the lookup; if the key is absent the
                // lookup's null result is kept instead of "".
                currency = getIssuesResponse2.properties.get("price-currency");
            } catch (Exception unused2) {
            }
            // Both tracker calls go to the same CompositeTracker from the ServiceLocator, with the
            // amount-bearing call first.
            tracker.onPurchaseCompleted(d, currency);
            ServiceLocator.getInstance().analyticsTracker.trackPurchaseCompleted();
            String message = "item purchased: " + paymentConfirmationFragment.issuesResponse.getProductId()
                    + " " + paymentConfirmationFragment.issuesResponse.getProductName();
            Object[] args = new Object[0];
            AppLog.debug("Payment", message, args);
            // The receipt is shown only after analytics and logging, and only on success.
            paymentConfirmationFragment.showReceipt();
        }
    }
}
