/*
 * Forwards a tap to the details view's listener as onArticleShared with the view's article,
 * ignoring the tapped View; a null listener throws NullPointerException.
 */
package app.article.actions;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

public final class ShareClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;

    public ShareClickListener(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onClick(View view) {
        this.view.listener.onArticleShared(this.view.article);
    }
}
