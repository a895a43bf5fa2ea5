/*
 * Consumer that takes a loaded Bitmap and passes it to ArticleImages.showImage, together with the
 * ImageView that the request's image tag finds.
 */
package app.reading.gallery;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import io.reactivex.functions.Consumer;

public final class ArticleImageSetter implements Consumer<Object> {
    public final ArticleImages images;

    public final ArticleImages.ImageRequest item;

    @Override
    public final void accept(Object obj) {
        ArticleImages articleImages = this.images;
        ArticleImages.ImageRequest request = this.item;
        // findViewWithTag matches tags with equals() inside the ArticleImages view tree, and the
        // lookup runs when the bitmap arrives, not when the request was made.
        articleImages.showImage((ImageView) articleImages.findViewWithTag(request.image), (Bitmap) obj);
    }

    public ArticleImageSetter(ArticleImages articleImages, ArticleImages.ImageRequest request) {
        this.images = articleImages;
        this.item = request;
    }
}
