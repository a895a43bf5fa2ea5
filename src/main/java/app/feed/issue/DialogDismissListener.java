/*
 * Dialog button handler that closes the dialog and then calls finish on the fragment, whichever
 * button was pressed.
 */
package app.feed.issue;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final RadioListenFragment queueInside;

    public DialogDismissListener(RadioListenFragment arg) {
        this.queueInside = arg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss() ;
        queueInside.finish();
    }

}
