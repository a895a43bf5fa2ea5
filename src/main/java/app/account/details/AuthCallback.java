/*
 * Handles the result of an authorization started from the account details page. On success it
 * drops the fragment's cached social accounts and reloads its account data. When consent is
 * requested, it also pushes an EmailConsentDialog on the dialog router with the details page as
 * its back listener. On failure it shows an alert.
 */
package app.account.details;

import android.os.Bundle;

import com.evsanor.stlouis.android.hc.R;

import app.auth.authorization.EmailConsentDialog;
import app.di.ServiceLocator;
import app.social.ArticleAccessChecker;

public class AuthCallback implements ArticleAccessChecker.AuthCallback {
    public final AccountDetailsFragment baseController;

    public AuthCallback(AccountDetailsFragment baseController) {
        this.baseController = baseController;
    }

    @Override
    public void onSuccess(String value, boolean openConsent) {
        AccountDetailsFragment accountDetailsFragment = this.baseController;
        accountDetailsFragment.socialAccounts = null;
        accountDetailsFragment.loadAccountData();
        if (openConsent) {
            ((EmailConsentDialog) ServiceLocator.getInstance().getNavigator().pushDetachedController(this.baseController.getDialogRouter(), new Bundle(), -1)).backListener = this.baseController;
        }
    }

    @Override
    public void onError(String message) {
        // The message is shown exactly as received, under the generic error title.
        ServiceLocator.getInstance().getDialogs().createAlert(this.baseController.getActivity(), this.baseController.getString(R.string.error_dialog_title), message).show();
    }
}
