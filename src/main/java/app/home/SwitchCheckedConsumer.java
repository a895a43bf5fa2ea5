/*
 * Sets a switch's checked state from a Boolean stream, raising the controller's initialized flag
 * around the change.
 */
package app.home;

import androidx.appcompat.widget.SwitchCompat;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchCheckedConsumer implements Consumer<Boolean> {
    public final OrderController controller;
    public final SwitchCompat switchView;

    public SwitchCheckedConsumer(OrderController orderController, SwitchCompat switchCompat) {
        this.controller = orderController;
        this.switchView = switchCompat;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        // the flag keeps the checked-change listener from reacting to this update
        this.controller.initialized = true;
        SwitchCompat switchCompat = this.switchView;
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        // setChecked invokes the change listener synchronously, so the flag is still true while
        // that listener runs.
        switchCompat.setChecked(bool.booleanValue());
        // Clearing the flag afterwards lets the next user toggle be handled again.
        this.controller.initialized = false;
    }
}
