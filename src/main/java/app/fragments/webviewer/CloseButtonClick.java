/*
 * Close handler for the payment options screen. It sends the main router home first and then
 * finishes the controller, so the payment screen does not stay on top.
 */
package app.fragments.webviewer;

import android.view.View;

import app.di.ServiceLocator;

public final class CloseButtonClick implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public CloseButtonClick(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseController baseController = this.presenter;
        ServiceLocator.getInstance().getNavigator().openHome(baseController.getMainRouter());
        baseController.finish();
    }
}
