/*
 * Cancel handler for the connection error dialog, run when the dialog is cancelled rather than
 * clicked; it dismisses the dialog and notifies the controller's cancel listener once.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import java.util.Objects;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final ConnectionErrorDialog navigator;
    public final Holder holder;

    public CancelDialogListener(ConnectionErrorDialog sessionNavigator, Holder holder) {
        this.navigator = sessionNavigator;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        SessionController sessionController = this.navigator;
        Holder holder = this.holder;
        Objects.requireNonNull(sessionController);
        // Given the same holder as a click listener, whichever of cancel or click runs first is
        // the only one to notify; later calls see TRUE and return.
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            SessionController.OnCancelListener callback = sessionController.cancelListener;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
