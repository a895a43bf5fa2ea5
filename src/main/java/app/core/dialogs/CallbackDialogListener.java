/*
 * Click handler for the connection error dialog that dismisses it and notifies the controller's
 * cancel listener. The Boolean in the holder is a once-only flag: the first handled click sets it,
 * and later clicks through a listener sharing that holder do nothing.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import java.util.Objects;

public final class CallbackDialogListener implements DialogInterface.OnClickListener {
    public final ConnectionErrorDialog navigator;
    public final Holder holder;

    public CallbackDialogListener(ConnectionErrorDialog sessionNavigator, Holder holder) {
        this.navigator = sessionNavigator;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SessionController sessionController = this.navigator;
        Holder holder = this.holder;
        Objects.requireNonNull(sessionController);
        // The holder must hold a Boolean; null fails the unboxing.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            SessionController.OnCancelListener callback = sessionController.cancelListener;
            // With no cancel listener set, the dialog is only dismissed.
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
