/*
 * Close button of the all-issues-claimed dialog: cancels the dialog and then finishes the
 * fragment, so dismissing the notice also leaves the campaign screen.
 */
package app.gifted.campaign;

import android.content.DialogInterface;

public final class CloseDialogClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public CloseDialogClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.finish();
    }
}
