/*
 * Stateless dialog button handler that only dismisses the dialog; the single shared INSTANCE is
 * reused wherever it is set.
 */
package app.auth.authorization;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
