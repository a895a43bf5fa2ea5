/*
 * PreviewSizer variant that skips the size scoring and returns the head of the cropped pages, or
 * of the article's pages when there are no cropped ones. It returns null for a null article, a
 * null page list or an empty one.
 */
package app.opinion.ui;

import android.content.Context;

import app.issue.parse.Article;
import app.issue.parse.Page;

import java.util.List;

public final class FallbackPreviewSizer extends PreviewSizer {
    public FallbackPreviewSizer(Context context, int width, int height) {
        super(context, width, height);
    }

    // Takes the first available page without checking whether it fits.
    @Override
    public Page selectBestPreview(Article article) {
        List<Page> list;
        Page croppedPage = null;
        if (!(article == null)) {
            List<Page> croppedPages = article.croppedPages;
            if (croppedPages == null || croppedPages.isEmpty()) {
                list = article.getPages();
            } else {
                list = article.croppedPages;
            }
            if (list != null) {
                croppedPage = kotlin.collections.CollectionsKt.firstOrNull(list);
            }
        }
        return croppedPage;
    }
}
