/*
 * Retry button handler for the connection error dialog: the first handled click, tracked by the
 * Boolean in a shared holder, dismisses the dialog and asks it to retry; any later click is
 * ignored.
 */
package app.core.dialogs;

import android.content.DialogInterface;

import java.util.Objects;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final ConnectionErrorDialog navigator;
    public final Holder holder;

    public DismissDialogListener(ConnectionErrorDialog sessionNavigator, Holder holder) {
        this.navigator = sessionNavigator;
        this.holder = holder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConnectionErrorDialog sessionNavigator = this.navigator;
        Holder holder = this.holder;
        Objects.requireNonNull(sessionNavigator);
        if (!((Boolean) holder.value).booleanValue()) {
            holder.value = Boolean.TRUE;
            dialogInterface.dismiss();
            // Retry starts only after the dialog is dismissed.
            sessionNavigator.onRetry();
        }
    }
}
