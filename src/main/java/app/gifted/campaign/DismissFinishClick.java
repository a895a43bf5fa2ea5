/*
 * Close button of the unexpected-error dialog in LoadErrorHandler; it cancels the dialog and
 * finishes the fragment rather than retrying the load.
 */
package app.gifted.campaign;

import android.content.DialogInterface;

public final class DismissFinishClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public DismissFinishClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.finish();
    }
}
