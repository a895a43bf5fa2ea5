/*
 * Click handler that sends the main router home and pops the dialog router back to its root,
 * without finishing the controller itself.
 */
package app.fragments.webviewer;

import android.view.View;

import app.di.ServiceLocator;

public final class LogoutClick implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public LogoutClick(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        BaseController baseController = this.presenter;
        ServiceLocator.getInstance().getNavigator().openHome(baseController.getMainRouter());
        baseController.getDialogRouter().popToRoot();
    }
}
