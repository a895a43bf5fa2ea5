/*
 * Loads the campaign logo into logoView once CampaignPromo emits. A logoUrl that does not start
 * with "http" is prefixed with the promo baseUrl and stored back on the campaign. The Glide
 * request is bound to logoView itself.
 */
package app.gifted.campaign;

import app.article.actions.gifts.CampaignPromo;

public final class ImageUrlConsumer implements io.reactivex.functions.Consumer<CampaignPromo> {
    public final GiftedIssueCampaignFragment fragment;

    public ImageUrlConsumer(GiftedIssueCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(CampaignPromo campaignPromo) {
        if (!fragment.campaign.logoUrl.startsWith("http")) {
            fragment.campaign.logoUrl = campaignPromo.baseUrl + fragment.campaign.logoUrl;
        }

        com.bumptech.glide.Glide.with(fragment.logoView)
            .load(fragment.campaign.logoUrl)
            .into(fragment.logoView);
    }
}
