/*
 * Handles a click on the offers checkbox and works like the news-digest one. It flips
 * offersConsent and updates the checkbox right away, sends both consents for the service and adds
 * the request to the fragment's disposables. On success it runs PromoRunnable on the main thread;
 * on failure it runs CheckBoxErrorHandler, which flips the value and the checkbox back.
 */
package app.account.details;

import android.view.View;

import app.features.NewsApi;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

public final class ToggleSettingsClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;
    public final SettingsCheckBoxView checkBox;

    public ToggleSettingsClick(AccountDetailsFragment fragment, SettingsCheckBoxView checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        SettingsCheckBoxView settingsCheckBoxView = this.checkBox;
        // The flip happens before the request, so the checkbox changes at once: an unchecked box
        // becomes checked now and goes back to unchecked only if the request fails.
        accountDetailsFragment.offersConsent = !accountDetailsFragment.offersConsent;
        settingsCheckBoxView.getCheckBox().setChecked(accountDetailsFragment.offersConsent);
        accountDetailsFragment.disposables.add(NewsApi.updateConsents(accountDetailsFragment.service, accountDetailsFragment.offersConsent, accountDetailsFragment.newsDigestConsent).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PromoRunnable(accountDetailsFragment), new CheckBoxErrorHandler(accountDetailsFragment, settingsCheckBoxView)));
    }
}
