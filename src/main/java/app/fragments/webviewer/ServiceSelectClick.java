/*
 * Opens the billing screen on the dialog router with the confirmation screen's billing info and
 * service. Request code 1000 identifies the result when billing returns.
 */
package app.fragments.webviewer;

import android.view.View;

import app.di.ServiceLocator;

public final class ServiceSelectClick implements View.OnClickListener {
    public final PaymentConfirmationFragment presenter;

    public ServiceSelectClick(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.presenter = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.presenter;
        ServiceLocator.getInstance().getNavigator().openBilling(paymentConfirmationFragment.getDialogRouter(), paymentConfirmationFragment.billingInfo, paymentConfirmationFragment.service, 1000);
    }
}
