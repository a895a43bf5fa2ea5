/*
 * Stateless dialog button handler that only dismisses its dialog; the single INSTANCE is shared.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = UiFlags.flag;
        dialog.dismiss();
    }
}
