/*
 * Contact-us button of the unexpected-error dialog: it navigates to contact us through the
 * fragment's main router, then cancels the dialog and finishes, so the router is read while the
 * fragment is still open.
 */
package app.gifted.campaign;

import android.content.DialogInterface;

import app.di.ServiceLocator;

public final class ContactUsDialogClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public ContactUsDialogClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        ServiceLocator.getInstance().getNavigator().showContactUs(fragment.getMainRouter());
        dialog.cancel();
        fragment.finish();
    }
}
