/*
 * Loads the campaign background image into the fragment once CampaignPromo emits, resolving a
 * relative URL against the promo base URL.
 */
package app.gifted.campaign;

import app.article.actions.model.CampaignInfo;
import app.article.actions.gifts.CampaignPromo;
import app.core.images.glide.transform.BackgroundTransformation;
import app.di.ServiceLocator;

public final class CustomLogoConsumer implements io.reactivex.functions.Consumer<CampaignPromo> {
    public final GiftedIssueCampaignFragment fragment;
    public final CampaignInfo campaignData;

    public CustomLogoConsumer(GiftedIssueCampaignFragment fragment, CampaignInfo campaignData) {
        this.fragment = fragment;
        this.campaignData = campaignData;
    }

    @Override
    public final void accept(CampaignPromo campaignPromo) {
        // A URL not starting with "http" is prefixed with baseUrl, e.g. "bg.png" becomes baseUrl +
        // "bg.png". The result is written back into the campaign, so when baseUrl itself starts
        // with "http" a later emission does not prefix it again.
        if (!campaignData.backgroundImageUrl.startsWith("http")) {
            campaignData.backgroundImageUrl = campaignPromo.baseUrl + campaignData.backgroundImageUrl;
        }

        com.bumptech.glide.Glide.with(ServiceLocator.getInstance().context)
            .load(campaignData.backgroundImageUrl)
            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BackgroundTransformation()))
            .into(fragment.backgroundImage);
    }
}
