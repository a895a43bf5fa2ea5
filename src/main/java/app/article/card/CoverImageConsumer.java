/*
 * Loads a gift card's cover image into the owning GiftViewHolder's background view once a
 * CampaignPromo is emitted. It turns a relative image URL into an absolute one and records that
 * URL on the holder before starting the Glide request.
 */
package app.article.card;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.functions.Consumer;

import app.article.actions.gifts.CampaignPromo;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.di.ServiceLocator;

public final class CoverImageConsumer implements Consumer<CampaignPromo> {
    public final GiftViewHolder owner;

//--- constructor ----------------------------------------------------------------------------------------------------

    public CoverImageConsumer(GiftViewHolder owner) {
        this.owner = owner;
    }

//--- implemented Interface methods ----------------------------------------------------------------------------------

    @Override
    public final void accept(CampaignPromo campaignPromo) {
        // The emitted value is not read; the base URL comes from the CampaignPromo singleton. A
        // "http" prefix test also matches "https", so only relative paths are prefixed, e.g. base
        // "B" with "img/a.jpg" gives "Bimg/a.jpg".
        if (!owner.viewState.imageUrl.startsWith("http")) {
            // Writing the result back into viewState makes the URL absolute, so a later call skips
            // the prefix instead of adding it twice.
            owner.viewState.imageUrl = CampaignPromo.getInstance().getValue().baseUrl + owner.viewState.imageUrl;
        }

        // Records the URL that was actually requested, after any prefixing.
        owner.lastImageUrl = owner.viewState.imageUrl;

        // The image is center-cropped to fill the background view.
        Glide.with(ServiceLocator.getInstance().context)
                .load(owner.viewState.imageUrl)
                .apply(RequestOptions.bitmapTransform(new CenterCrop()))
                .into(owner.background);
    }
}
