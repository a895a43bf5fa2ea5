/*
 * Forwards open button taps to openCampaign, whose loading flag ignores taps while an allocation
 * is pending.
 */
package app.gifted.campaign;

import android.view.View;

public final class OpenButtonClick implements View.OnClickListener {
    public final GiftedIssueCampaignFragment fragment;

    public OpenButtonClick(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        fragment.openCampaign();
    }
}
