/*
 * Runs after a subscription update completes. It hides the progress dialog, logs the update,
 * reports the amount and currency to the analytics tracker, stops the tracker, then shows the
 * receipt.
 */
package app.fragments.webviewer;

import app.analytics.tracking.CompositeTracker;
import app.logging.AppLog;
import app.di.ServiceLocator;
import app.util.format.DateFormats;

import com.evsanor.pressreader.android.registration.Subscription;

import io.reactivex.functions.Action;

public final class SubscriptionUpdateRunnable implements Action {
    public final PaymentConfirmationFragment presenter;
    public final Subscription subscription;

    @Override
    public final void run() {
        PaymentConfirmationFragment paymentConfirmationFragment = this.presenter;
        Subscription subscription = this.subscription;
        paymentConfirmationFragment.hideProgressDialog();
        AppLog.debug("Payment", "Subscription Updated", new Object[0]);
        CompositeTracker tracker = ServiceLocator.getInstance().analyticsTracker;
        // the numeric part of the price is the amount, the rest of the text is the currency
        double amount = DateFormats.parseAmount(subscription.price.replaceAll("[^\\d.]+", ""), 0.0d);
        double checkedAmount = DateFormats.parseAmount(subscription.price.replaceAll("[^\\d.]+", ""), 0.0d);
        String amountText = subscription.price.replaceAll("[^\\d.]+", "");
        // Continuing the example, the price contains "4.99", so removing it and trimming leaves
        // "$" as the currency. When the parsed amount is zero or less, an empty currency is sent
        // instead.
        tracker.onPurchaseCompleted(amount, !(checkedAmount <= 0.0d) && subscription.price.contains(amountText) ? subscription.price.replace(amountText, "").trim() : "");
        ServiceLocator.getInstance().analyticsTracker.onStop();
        paymentConfirmationFragment.showReceipt();
    }

    public SubscriptionUpdateRunnable(PaymentConfirmationFragment presenter, Subscription subscription) {
        this.presenter = presenter;
        this.subscription = subscription;
    }
}
