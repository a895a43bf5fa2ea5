/*
 * Stateless dialog button listener that only dismisses the dialog. instance and INSTANCE refer to
 * the same object, so either one can be passed.
 */
package app.account.details;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener instance = new DismissDialogListener();
    /** The same listener under the name the readers use. */
    public static final DismissDialogListener INSTANCE = instance;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
