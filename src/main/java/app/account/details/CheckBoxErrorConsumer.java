/*
 * Error callback for a failed news-digest consent update. It inverts the screen's consent flag,
 * sets the check box from the new value, prints the stack trace and shows a long network-error
 * toast.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

public final class CheckBoxErrorConsumer implements Consumer<Throwable> {
    public final AccountDetailsFragment screen;
    public final SettingsCheckBoxView checkBox;

    public CheckBoxErrorConsumer(AccountDetailsFragment accountDetailsFragment, SettingsCheckBoxView settingsCheckBoxView) {
        this.screen = accountDetailsFragment;
        this.checkBox = settingsCheckBoxView;
    }

    @Override
    public final void accept(Throwable th) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        // XOR with true inverts the flag, so true becomes false. The check box on the next line is
        // set from this inverted value, so the flag and the box agree afterwards.
        accountDetailsFragment.newsDigestConsent ^= true;
        this.checkBox.getCheckBox().setChecked(accountDetailsFragment.newsDigestConsent);
        th.printStackTrace();
        Toast.makeText(accountDetailsFragment.rootView.getContext(), ServiceLocator.getInstance().context.getString(R.string.error_network_error), Toast.LENGTH_LONG).show();
    }
}
