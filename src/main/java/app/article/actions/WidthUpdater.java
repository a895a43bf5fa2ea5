/*
 * Runnable that rebinds the details view's header image at the view's current maximum image width.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class WidthUpdater implements Runnable {
    public final ArticleDetailsView view;

    @Override
    public final void run() {
        ArticleDetailsView articleDetailsView = this.view;
        // The width is read when run, not when posted, so it reflects the latest layout.
        articleDetailsView.bindHeaderImage(articleDetailsView.getImageMaxWidth());
    }

    public WidthUpdater(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
