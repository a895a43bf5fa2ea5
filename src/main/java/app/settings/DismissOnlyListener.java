/*
 * Closes the clicked dialog, whichever button was pressed.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissOnlyListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
