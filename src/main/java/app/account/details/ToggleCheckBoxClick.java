/*
 * Handles a click on the news-digest checkbox. It flips newsDigestConsent and updates the checkbox
 * right away, then sends both consent values for the service and adds the request to the
 * fragment's disposables. On completion it runs SyncDigestTask on the main thread, and on failure
 * it calls CheckBoxErrorConsumer with the same checkbox.
 */
package app.account.details;

import android.view.View;

import app.features.NewsApi;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;

public final class ToggleCheckBoxClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;
    public final SettingsCheckBoxView checkBox;

    public ToggleCheckBoxClick(AccountDetailsFragment fragment, SettingsCheckBoxView checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        SettingsCheckBoxView settingsCheckBoxView = this.checkBox;
        accountDetailsFragment.newsDigestConsent = !accountDetailsFragment.newsDigestConsent;
        settingsCheckBoxView.getCheckBox().setChecked(accountDetailsFragment.newsDigestConsent);
        // Both consents go out in one request, so offersConsent is sent with whatever value the
        // fragment holds at this moment.
        accountDetailsFragment.disposables.add(NewsApi.updateConsents(accountDetailsFragment.service, accountDetailsFragment.offersConsent, accountDetailsFragment.newsDigestConsent).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SyncDigestTask(accountDetailsFragment), new CheckBoxErrorConsumer(accountDetailsFragment, settingsCheckBoxView)));
    }
}
