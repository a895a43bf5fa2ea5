/*
 * Click listener that flips the fragment's service between disabled and enabled, updates the
 * switch to match the new state, then tells the shared service manager that services changed.
 */
package app.account.details;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

public final class ToggleSwitchListener implements View.OnClickListener {
    public final AccountDetailsFragment settingsPage;
    public final SwitchCompat toggle;

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.settingsPage;
        SwitchCompat switchCompat = this.toggle;
        Service service = accountDetailsFragment.service;
        // Reads the current flag and writes its inverse, so each click toggles exactly once; for
        // example, disabled true becomes false and the switch turns on.
        service.setDisabled(!service.disabled);
        // The switch shows the inverse of the service flag.
        switchCompat.setChecked(!accountDetailsFragment.service.disabled);
        ServiceLocator.getInstance().getServiceManager().notifyChanged();
    }

    public ToggleSwitchListener(AccountDetailsFragment accountDetailsFragment, SwitchCompat switchCompat) {
        this.settingsPage = accountDetailsFragment;
        this.toggle = switchCompat;
    }
}
