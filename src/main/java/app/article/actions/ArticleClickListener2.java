package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

/**
 * The "N more articles" row of the details view: opens the stories related to the view's article
 * (the listener's onArticleShared, the similar-articles screen).
 */
public final class ArticleClickListener2 implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleClickListener2(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        this.view.listener.onArticleShared(this.view.article);
    }
}
