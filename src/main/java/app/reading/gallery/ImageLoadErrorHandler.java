/*
 * Error consumer for ArticleImages loading: any Throwable it receives hides the whole
 * ArticleImages view, with no retry.
 */
package app.reading.gallery;

import android.view.View;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import io.reactivex.functions.Consumer;

public final class ImageLoadErrorHandler implements Consumer<Object> {
    public final ArticleImages images;

    @Override
    public final void accept(Object obj) {
        ArticleImages articleImages = this.images;
        Throwable error = (Throwable) obj;
        // Gone, so the strip also stops taking layout space.
        articleImages.setVisibility(View.GONE);
    }

    public ImageLoadErrorHandler(ArticleImages articleImages) {
        this.images = articleImages;
    }
}
