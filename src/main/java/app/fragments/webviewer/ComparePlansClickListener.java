/*
 * Forwards every click, whatever view it comes from, to the fragment's showSubscriptionList, and
 * keeps no state beyond that fragment.
 */
package app.fragments.webviewer;

import android.view.View;

/**
 * Shows all the subscription plans to compare.
 */
public final class ComparePlansClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public ComparePlansClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.showSubscriptionList();
    }
}
