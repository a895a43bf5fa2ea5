/*
 * Handles a purchase result emitted by the purchase stream. It hides the progress dialog, records
 * analytics for the purchase, runs the status through the controller's error mapping, and finally
 * hands the result to the callback with a null error.
 */
package app.core.dialogs;

import app.logging.AppLog;
import app.catalog.sync.bundles.BundleLoadTask;
import app.di.ServiceLocator;
import kotlin.jvm.functions.Function2;

public final class BundlePurchaseSuccessConsumer<T> implements io.reactivex.functions.Consumer {
    public final BundlePurchaseController controller;
    public final double price;
    public final String bundleName;
    public final boolean isSubscription;
    public final Function2 callback;

    public BundlePurchaseSuccessConsumer(BundlePurchaseController controller, double price,
            String bundleName, boolean isSubscription,
            Function2 callback) {
        this.controller = controller;
        this.price = price;
        this.bundleName = bundleName;
        this.isSubscription = isSubscription;
        this.callback = callback;
    }

    @Override public void accept(Object o) {
        BundleLoadTask status = (BundleLoadTask) o;
        controller.viewController.hideProgressDialog();

        AppLog.debug("Payment", "bundle purchased", new Object[0]);
        ServiceLocator locator = ServiceLocator.getInstance();
        locator.analyticsTracker.trackPurchase(price, bundleName);

        // Subscriptions are split on price. A price of zero or less counts as a trial start, so
        // 0.0 goes to trackTrialSubscriptionStarted and 4.99 goes to trackSubscriptionStarted.
        // Non-subscriptions count as a single purchase.
        if (isSubscription) {
            if (price <= 0) {
                ServiceLocator locator2 = ServiceLocator.getInstance();
                locator2.analyticsTracker.trackTrialSubscriptionStarted();
            } else {
                ServiceLocator locator2 = ServiceLocator.getInstance();
                locator2.analyticsTracker.trackSubscriptionStarted();
            }
        } else {
            ServiceLocator locator2 = ServiceLocator.getInstance();
            locator2.analyticsTracker.trackSinglePurchase();
        }

        // Runs even on this success path, so a response carrying one of the known failure statuses
        // still raises its alert before the callback.
        BundlePurchaseController.showPurchaseError(controller, status);

        callback.invoke(status, null);
    }
}
