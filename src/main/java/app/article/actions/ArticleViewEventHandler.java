package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.dialogs.OrderHelper.OrderMarker;

/**
 * Holds the details view as an OrderMarker; as the comments-count row's click listener it opens
 * the article's comments (the listener's onArticleFollowed, as the thread's "show more" does).
 */
public final class ArticleViewEventHandler implements OrderMarker, View.OnClickListener {
    public final ArticleDetailsView view;

    public ArticleViewEventHandler(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        this.view.listener.onArticleFollowed(this.view.article);
    }
}
