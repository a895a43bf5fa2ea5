/*
 * A button handler that only dismisses its dialog; it holds no state, so the one shared instance
 * serves any dialog.
 */
package app.service.registration;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public static final DismissOnClickListener instance = new DismissOnClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
