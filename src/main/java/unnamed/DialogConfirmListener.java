/*
 * A dialog button listener that dismisses the dialog and then tells the presenter of the
 * AutoDownloadObserver's fragment to show the connection state: true for kind 0 and false for kind
 * 1.
 */
package unnamed;

import android.content.DialogInterface;

import app.publication.details.AutoDownloadObserver;
import app.publication.details.PublicationDetailsFragment;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public DialogConfirmListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                // The dialog is dismissed before the presenter call, so it closes even if that
                // call throws.
                dialogInterface.dismiss();
                PublicationDetailsFragment.getPresenter(((AutoDownloadObserver) this.owner).fragment).showConnectionState(false);
                return;
            } else {
                throw null;
            }
        }
        dialogInterface.dismiss();
        PublicationDetailsFragment.getPresenter(((AutoDownloadObserver) this.owner).fragment).showConnectionState(true);
    }
}
