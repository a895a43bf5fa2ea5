/*
 * Click handler that opens the page gallery of an article details view for one fixed page.
 */
package app.article.actions;

import android.view.View;

import app.issue.parse.Page;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class ArticleClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Page page;

    @Override
    public final void onClick(View v) {
        // The page is captured at construction, so each thumbnail or link needs its own listener
        // instance.
        this.view.showGallery(this.page);
    }

    public ArticleClickListener(ArticleDetailsView articleDetailsView, Page page) {
        this.view = articleDetailsView;
        this.page = page;
    }
}
