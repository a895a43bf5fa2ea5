/*
 * Error handler for a failed update of the offers consent. It flips offersConsent back, sets the
 * checkbox to match, prints the stack trace and shows a long network-error toast.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;

public final class CheckBoxErrorHandler implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;
    public final SettingsCheckBoxView checkBox;

    public CheckBoxErrorHandler(AccountDetailsFragment fragment, SettingsCheckBoxView checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void accept(Object obj) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        SettingsCheckBoxView settingsCheckBoxView = this.checkBox;
        Throwable error = (Throwable) obj;
        // ToggleSettingsClick flips the flag before sending the request, so flipping it again
        // restores the value from before the click: for example, false becomes true on the click
        // and goes back to false here.
        accountDetailsFragment.offersConsent = !accountDetailsFragment.offersConsent;
        settingsCheckBoxView.getCheckBox().setChecked(accountDetailsFragment.offersConsent);
        error.printStackTrace();
        Toast.makeText(accountDetailsFragment.rootView.getContext(), ServiceLocator.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
    }
}
