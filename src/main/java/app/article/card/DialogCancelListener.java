/*
 * Reacts to the user cancelling a GiftViewHolder's progress dialog by clearing the holder's
 * reference to that dialog.
 */
package app.article.card;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final GiftViewHolder owner;

//--- constructor ----------------------------------------------------------------------------------------------------

    public DialogCancelListener(GiftViewHolder owner) {
        this.owner = owner;
    }

//--- implemented Interface methods ----------------------------------------------------------------------------------

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Dropping the reference means the holder no longer points at a dialog that has already
        // been cancelled.
        owner.progressDialog = null;
    }
}
