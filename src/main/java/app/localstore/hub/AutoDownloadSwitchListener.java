/*
 * Forwards user toggles of the auto-download switch to the view model's setLoading, but ignores
 * changes made while the shared updatingSwitch flag is set, which SwitchStateObserver raises
 * around its own setChecked call.
 */
package app.localstore.hub;

import android.widget.CompoundButton;

import app.home.hub.HubViewModelContract;

import kotlin.jvm.internal.Ref;

public final class AutoDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Ref.BooleanRef updatingSwitch;
    public final HubViewModelContract viewModel;

    public AutoDownloadSwitchListener(Ref.BooleanRef updatingSwitch, HubViewModelContract viewModel) {
        this.updatingSwitch = updatingSwitch;
        this.viewModel = viewModel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (!this.updatingSwitch.element) {
            this.viewModel.setLoading(isChecked);
        }
    }
}
