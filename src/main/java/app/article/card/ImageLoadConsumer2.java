package app.article.card;

import app.article.actions.gifts.CampaignPromo;
import app.content.images.loader.transform.ImageTransformation;
import app.di.ServiceLocator;
import app.features.NewsApi;
import support.outline.Outlines;

public final class ImageLoadConsumer2 implements io.reactivex.functions.Consumer {
    public final ChannelViewHolder holder;
    public final String imagePath;

    @Override
    public final void accept(Object obj) {
        CampaignPromo promo = (CampaignPromo) obj;
        StringBuilder builder = new StringBuilder();
        // Builds the base URL, image path and width query; the width number is appended next.
        Outlines.append(builder, promo.baseUrl, imagePath, "?width=");
        // requests the image in the holder's width, or in the display width before layout
        String url = builder.append(holder.itemView.getWidth() > 0 ? holder.itemView.getWidth()
                : NewsApi.getDisplaySize(holder.itemView.getContext()).x).toString();
        // Loads the image through the image library with the custom transformation and puts it
        // into the header image.
        com.bumptech.glide.Glide.e(ServiceLocator.getInstance().context).q(url)
                .G_2(new com.bumptech.glide.request.RequestOptions().B(new ImageTransformation(), true)).O(holder.headerImage);
    }

    public ImageLoadConsumer2(ChannelViewHolder holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }
}
