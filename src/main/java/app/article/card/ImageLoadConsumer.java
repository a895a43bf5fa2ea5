/*
 * An RxJava consumer with two modes, chosen by constructor. Built with a channel holder and image
 * path, it takes a CampaignPromo, builds a width-sized URL and loads it with Glide into the header
 * image. Built with a newspaper card, it takes a file path string and loads PDF thumbnails into
 * the card's targets. It stores those targets on the card so a later load can clear them.
 */
package app.article.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.article.actions.gifts.CampaignPromo;
import app.content.images.loader.transform.ImageTransformation;
import app.core.dialogs.share.ShareInfo;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.pdf.Dimens;
import app.pdf.glide.PdfGlideModule;
import app.pdf.glide.PdfThumbnailKey;
import support.outline.Outlines;

/**
 * A channel card's header image from the campaign's base URL; or, made for a newspaper card, on a
 * non-empty file path, a PDF thumbnail in the card background, with a lower-resolution placeholder.
 */
public final class ImageLoadConsumer implements io.reactivex.functions.Consumer {
    public final ChannelViewHolder holder;
    public final String imagePath;

    /**
     * Non-null only in newspaper mode. accept uses it to pick the mode, and the other constructor
     * leaves it null.
     */
    public NewspaperCardHolder target;
    public Context context;
    public ShareInfo options;
    public boolean animate;

    @Override
    public final void accept(Object obj) {
        // In newspaper mode the emitted value must be a String path; otherwise it must be a
        // CampaignPromo, or the cast throws.
        if (target != null) {
            loadThumbnail(obj);
            return;
        }
        CampaignPromo promo = (CampaignPromo) obj;
        StringBuilder builder = new StringBuilder();
        // Example: with an item view 720px wide, the URL built from the promo base URL and image
        // path ends in ?width=720.
        Outlines.append(builder, promo.baseUrl, imagePath, "?width=");
        // requests the image in the holder's width, or in the display width before layout
        String url = builder.append(holder.itemView.getWidth() > 0 ? holder.itemView.getWidth()
                : NewsApi.getDisplaySize(holder.itemView.getContext()).x).toString();
        // Glide is bound to the context held by the service locator, not to the view's context.
        com.bumptech.glide.Glide.with(ServiceLocator.instance.context).load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().transform(new ImageTransformation())).into(holder.headerImage);
    }

    public ImageLoadConsumer(ChannelViewHolder holder, String imagePath) {
        this.holder = holder;
        this.imagePath = imagePath;
    }

    public ImageLoadConsumer(NewspaperCardHolder target, Context context, ShareInfo options, boolean animate) {
        this(null, null);
        this.target = target;
        this.context = context;
        this.options = options;
        this.animate = animate;
    }

    /**
     * A null or empty path does nothing, which leaves any earlier requests on the card in place.
     */
    public final void loadThumbnail(final Object t) {
        NewspaperCardHolder target = this.target;
        Context context = this.context;
        ShareInfo options = this.options;
        boolean animate = this.animate;
        String filePath = (String) t;

        if (!TextUtils.isEmpty(filePath)) {
            // The previous foreground request is cleared and its reference dropped before new
            // loads start, so an earlier request for this card is not kept.
            PdfGlideModule.clearTarget(context, target.foregroundRequest);
            com.bumptech.glide.load.model.GlideUrl placeholderRequest = null;
            target.foregroundRequest = null;
            // Only a card whose image bounds have zero width gets the interim loads. These are a
            // size-1 request shown through CardBackgroundTarget and a size-80 key used as the
            // thumbnail for the main request. Otherwise the thumbnail load is given null.
            if (target.imageBounds.width() == 0) {
                // The size changes go to a clone, so the options used for the main request keep
                // their own size.
                ShareInfo placeHolderOptions = options.clone();
                placeHolderOptions.size = Dimens.of(1);
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(PdfThumbnailKey.create(filePath, placeHolderOptions.getKey()));
                CardBackgroundTarget foregroundTarget = new CardBackgroundTarget(target);
                request.into(foregroundTarget);
                target.foregroundRequest = foregroundTarget;
                placeHolderOptions.size = Dimens.of(80);
                placeholderRequest = PdfThumbnailKey.create(filePath, placeHolderOptions.getKey());
            }

            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).load(PdfThumbnailKey.create(filePath, options.getKey())).thumbnail(com.bumptech.glide.Glide.with(context).load(placeholderRequest));

            // The background target is stored on the card so a later call can reach it.
            AnimatedBackgroundTarget backgroundTarget = new AnimatedBackgroundTarget(target, animate);
            request.into(backgroundTarget);
            target.backgroundRequest = backgroundTarget;
        }
    }
}
