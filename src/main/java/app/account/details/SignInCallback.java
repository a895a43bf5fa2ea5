/*
 * Listener for the AuthDialog opened by AccessTokenConsumer. A successful sign-in refreshes the
 * details page, an error shows its message in a long toast, and cancel or dismissal do nothing.
 */
package app.account.details;

import android.os.Bundle;
import android.widget.Toast;

import app.signin.AuthDialog;

public class SignInCallback implements AuthDialog.AuthDialogListener {
    public final AccountDetailsFragment baseController;

    @Override
    public void onCancel() {
    }

    @Override
    public void onDialogDismissed() {
    }

    public SignInCallback(AccountDetailsFragment baseController) {
        this.baseController = baseController;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        this.baseController.refreshContent();
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this.baseController.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
