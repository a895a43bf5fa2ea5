package app.article.card;

import app.article.actions.gifts.CampaignPromo;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.di.ServiceLocator;
import app.features.NewsApi;

public final class ImageLoadConsumer2 implements io.reactivex.functions.Consumer {
    public final ChannelViewHolder holder;
    public final String imagePath;

    @Override
    public final void accept(Object obj) {
        CampaignPromo promo = (CampaignPromo) obj;
        StringBuilder builder = new StringBuilder();
        // Builds the base URL, image path and width query; the width number is appended next.
        builder.append(promo.baseUrl).append(imagePath).append("?width=");
        // requests the image in the holder's width, or in the display width before layout
        String url = builder.append(holder.itemView.getWidth() > 0 ? holder.itemView.getWidth()
                : NewsApi.getDisplaySize(holder.itemView.getContext()).x).toString();
        // Loads the image through the image library with the custom transformation and puts it
        // into the header image.
        com.bumptech.glide.Glide.with(ServiceLocator.getInstance().context).load(url)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CenterCrop())).into(holder.coverView);
    }

    public ImageLoadConsumer2(ChannelViewHolder holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }
}
