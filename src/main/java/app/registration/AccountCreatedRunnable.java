/*
 * Runs on the UI thread, posted by CreateAccountController.completeRegistration when no flag or
 * argument asks it to finish with a result. With showSuccess the user is asked to acknowledge the
 * new account, and both the OK button and cancelling lead to openLandingScreen.
 */
package app.registration;


import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public final class AccountCreatedRunnable implements Runnable {

    public final CreateAccountController controller;
    public final boolean showSuccess;

    public AccountCreatedRunnable(CreateAccountController controller, boolean showSuccess) {
        this.controller = controller;
        this.showSuccess = showSuccess;
    }

    @Override
    public final void run() {
        // The progress dialog is hidden before either branch, so it is gone whether the dialog
        // opens or the screen closes.
        controller.hideProgressDialog();
        if (showSuccess) {
            // Shows a cancelable "account created" dialog; otherwise the screen is closed
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(controller.getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
            String message = ServiceLocator.instance.context.getString(R.string.account_created);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setOnCancelListener(new AccountCreatedCancelListener(controller));
            builder.setPositiveButton(controller.getActivity().getString(R.string.btn_ok), new CloseDialogClickListener(controller));
            builder.show();
        } else {
            controller.finish();
        }
    }
}
