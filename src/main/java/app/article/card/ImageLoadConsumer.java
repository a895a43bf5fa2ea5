package app.article.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.pdf.Dimens;
import app.core.dialogs.share.ShareInfo;
import app.pdf.glide.PdfGlideModule;
import app.pdf.glide.PdfThumbnailKey;

import io.reactivex.functions.Consumer;

/**
 * On a non-empty file path, loads a PDF thumbnail into the card background, with a
 * lower-resolution placeholder.
 */
public final class ImageLoadConsumer implements Consumer {

    public final NewspaperCardHolder target;
    public final Context context;
    public final ShareInfo options;
    public final boolean animate;

    public ImageLoadConsumer(NewspaperCardHolder target, Context context, ShareInfo options, boolean animate) {
        this.target = target;
        this.context = context;
        this.options = options;
        this.animate = animate;
    }

    @Override
    public final void accept(final Object t) {
        NewspaperCardHolder target = this.target;
        Context context = this.context;
        ShareInfo options = this.options;
        boolean animate = this.animate;
        String filePath = (String) t;

        if (!TextUtils.isEmpty(filePath)) {
            // Clears the previous foreground load, so a recycled card never shows the last item's
            // image.
            PdfGlideModule.clearTarget(context, target.foregroundRequest);
            com.bumptech.glide.load.model.GlideUrl placeholderRequest = null;
            target.foregroundRequest = null;
            // A zero width means the card has not been laid out yet. A 1-sized thumbnail is shown
            // in the foreground, and an 80-sized one becomes the placeholder for the full request.
            if (target.imageBounds.width() == 0) {
                // The options are cloned so that resizing the placeholder never changes the main
                // request's key.
                ShareInfo placeHolderOptions = (ShareInfo) options.clone();
                placeHolderOptions.size = Dimens.of(1);
                com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context).load(PdfThumbnailKey.create(filePath, placeHolderOptions.getKey()));
                CardBackgroundTarget foregroundTarget = new CardBackgroundTarget(target);
                request.into(foregroundTarget);
                target.foregroundRequest = foregroundTarget;
                placeHolderOptions.size = Dimens.of(80);
                placeholderRequest = PdfThumbnailKey.create(filePath, placeHolderOptions.getKey());
            }

            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).load(PdfThumbnailKey.create(filePath, options.getKey())).thumbnail(com.bumptech.glide.Glide.with(context).load(placeholderRequest));

            AnimatedBackgroundTarget backgroundTarget = new AnimatedBackgroundTarget(target, animate);
            request.into(backgroundTarget);
            target.backgroundRequest = backgroundTarget;
        }
    }

}
