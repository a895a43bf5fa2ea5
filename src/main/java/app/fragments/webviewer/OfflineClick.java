/*
 * Selects payment mode 3 and starts the subscription flow only when the service is active;
 * otherwise only the mode is stored.
 */
package app.fragments.webviewer;

import android.view.View;

public final class OfflineClick implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public OfflineClick(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        paymentOptionsFragment.paymentMode = 3;
        if (paymentOptionsFragment.isServiceActive()) {
            paymentOptionsFragment.startSubscriptionFlow();
        }
    }
}
