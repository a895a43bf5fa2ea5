/*
 * A stateless click handler. Its shared INSTANCE does nothing but dismiss the dialog it is
 * attached to.
 */
package app.core.dialogs;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog
 */
public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
