/*
 * Settings button of the no-connection dialog: it opens the system wireless settings screen and,
 * unlike the other buttons, does not finish the fragment, so the user can come back to it.
 */
package app.gifted.campaign;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class WirelessSettingsClick implements DialogInterface.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public WirelessSettingsClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
