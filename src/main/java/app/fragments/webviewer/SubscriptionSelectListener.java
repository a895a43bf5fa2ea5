/*
 * Click listener for one subscription option. It records that subscription as the owner's
 * selection, sets payment mode 2, and starts the subscription flow only if launchServiceCreation
 * returns true.
 */
package app.fragments.webviewer;

import android.view.View;

import com.evsanor.pressreader.android.registration.Subscription;

public final class SubscriptionSelectListener implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;
    public final Subscription subscription;

    @Override
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        Subscription subscription = this.subscription;
        paymentOptionsFragment.selectedSubscription = subscription;
        // The selection and mode are set before the check, so they stay set even when the flow
        // does not start.
        paymentOptionsFragment.paymentMode = 2;
        if (paymentOptionsFragment.launchServiceCreation()) {
            paymentOptionsFragment.startSubscriptionFlow();
        }
    }

    public SubscriptionSelectListener(PaymentOptionsFragment presenter, Subscription subscription) {
        this.presenter = presenter;
        this.subscription = subscription;
    }
}
