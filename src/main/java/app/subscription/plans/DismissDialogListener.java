/*
 * Shared dialog button listener that only dismisses its dialog; the bundle cancel confirmation
 * uses it for No.
 */
package app.subscription.plans;

import android.content.DialogInterface;

public final class DismissDialogListener
        implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new DismissDialogListener();
    }
}
