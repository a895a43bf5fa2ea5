/*
 * Toggles a publication's subscription from a settings switch row. Each click asks the fragment's
 * view model to subscribe the publication's cid for the stored service, passing the opposite of
 * the switch's current state.
 */
package app.subscription.plans;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;

import app.bundles.subscription.BundleSubscriptionViewModel;
import app.catalog.sync.Publication;

public final class SettingsSwitchClickListener implements View.OnClickListener {
    public final SettingsSwitchView settingsSwitchView;
    public final ContactFragment fragment;
    public final Publication publication;
    public final Service service;

    @Override
    public final void onClick(View it) {
        BundleSubscriptionViewModel v = ContactFragment.getViewModel(fragment);
        String cid = publication.cid;
        Service service = this.service;
        // Inverts the state read at click time, so a checked switch sends false; the switch itself
        // is not changed here.
        boolean value = !settingsSwitchView.getSwitch().isChecked();
        Objects.requireNonNull(v);
        v.subscribe(cid, service, value);
    }

    public SettingsSwitchClickListener(SettingsSwitchView settingsSwitchView, ContactFragment fragment, Publication publication, Service service) {
        this.settingsSwitchView = settingsSwitchView;
        this.fragment = fragment;
        this.publication = publication;
        this.service = service;
    }
}
