/*
 * Click listener that, on any click, asks the held details view to show its cached article; the
 * clicked view passed in is ignored.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class ArticleActionClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleActionClickListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.showCachedArticle();
    }
}
