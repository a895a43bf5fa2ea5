/*
 * Click handler for article thumbnails that forwards the clicked view's tag, cast to Page, to the
 * image click listener of ArticleImages.
 */
package app.reading.gallery;

import android.view.View;

import com.evsanor.pressreader.android.reading.simple.ArticleImages;

import app.issue.parse.Page;

public class ThumbnailClickListener implements View.OnClickListener {
    public final ArticleImages images;
    public ThumbnailClickListener(ArticleImages articleImages) {
        this.images = articleImages;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so a click made before one is set is ignored.
        ArticleImages.ImagesListener listener = this.images.imageClickListener;
        if (listener != null) {
            listener.onImageClick((Page) view.getTag());
        }
    }
}
