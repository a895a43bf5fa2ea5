/*
 * On click, asks the navigator from the ServiceLocator singleton to open payment help for the held
 * fragment's activity.
 */
package app.fragments.webviewer;

import android.view.View;

import app.di.ServiceLocator;

public final class PaymentHelpClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment fragment;

    public PaymentHelpClickListener(PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ServiceLocator.getInstance().getNavigator().openPaymentHelp(this.fragment.getActivity());
    }
}
