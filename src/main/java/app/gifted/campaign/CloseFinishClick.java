/*
 * Close button of the no-connection dialog in LoadErrorHandler; it cancels the dialog and finishes
 * the fragment instead of waiting for a reconnect.
 */
package app.gifted.campaign;

import android.content.DialogInterface;

public final class CloseFinishClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public CloseFinishClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.finish();
    }
}
