/*
 * Ignores the click entirely; any closing comes from the dialog itself.
 */
package app.settings;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
