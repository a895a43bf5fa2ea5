/*
 * On click, asks the details view's listener to open the article the view holds at click time,
 * which may differ from the one it held when this listener was built.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class ArticleViewClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleViewClickListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        ArticleDetailsView articleDetailsView = this.view;
        articleDetailsView.listener.openArticle(articleDetailsView.article);
    }
}
