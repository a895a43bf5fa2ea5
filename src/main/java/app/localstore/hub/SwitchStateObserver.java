/*
 * Copies a LiveData boolean into the auto-download switch without echoing it back as a user
 * change.
 */
package app.localstore.hub;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SwitchStateObserver<T> implements Observer<Boolean> {
    public final Ref.BooleanRef updatingSwitch;
    public final SwitchCompat autoDownloadSwitch;

    public SwitchStateObserver(Ref.BooleanRef updatingSwitch, SwitchCompat switchCompat) {
        this.updatingSwitch = updatingSwitch;
        this.autoDownloadSwitch = switchCompat;
    }

    @Override
    public void onChanged(Boolean value) {
        // When the state changes, setChecked calls the switch's change listener at once, so the
        // flag must be set before and cleared after. AutoDownloadSwitchListener then skips this
        // update.
        this.updatingSwitch.element = true;
        SwitchCompat autoDownloadSwitch = this.autoDownloadSwitch;
        Intrinsics.checkNotNullExpressionValue(autoDownloadSwitch, "autoDownloadSwitch");
        Intrinsics.checkNotNullExpressionValue(value, "value");
        autoDownloadSwitch.setChecked(value.booleanValue());
        this.updatingSwitch.element = false;
    }
}
