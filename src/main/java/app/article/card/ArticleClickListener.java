/*
 * Listener for the card's context-menu icon: it holds a FlowBlockListener and an Article, and each
 * click that SafeClickListener lets through calls onArticleLongPressed with the clicked view.
 */
package app.article.card;

import android.view.View;

import app.issue.parse.Article;
import app.seltanix.handlers.FlowBlockListener;
import app.news.mobile.android.widget.click.SafeClickListener;

public final class ArticleClickListener extends SafeClickListener {

    public final FlowBlockListener listener;
    public final Article article;

    public ArticleClickListener(FlowBlockListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public void onSafeClick(View view) {
        listener.onArticleLongPressed(article, view);
    }
}
