/*
 * Hotspots button of the all-claimed dialog, offered only when the hotspots feature flag is on: it
 * prepares a search through the main router, then cancels the dialog and finishes the fragment.
 */
package app.gifted.campaign;

import android.content.DialogInterface;

import app.di.ServiceLocator;

public final class HotspotsDialogClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public HotspotsDialogClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ServiceLocator.getInstance().getNavigator().prepareSearch(fragment.getMainRouter(), null);
        dialog.cancel();
        fragment.finish();
    }
}
