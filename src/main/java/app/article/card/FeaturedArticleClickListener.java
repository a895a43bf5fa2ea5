/*
 * Click handler for a featured-article row that asks the FlowBlockListener to open the captured
 * Article.
 */
package app.article.card;

import android.view.View;

import app.seltanix.handlers.FlowBlockListener;
import app.issue.parse.Article;

public class FeaturedArticleClickListener implements View.OnClickListener {
    public final Article article;
    public final FlowBlockListener listener;

    public FeaturedArticleClickListener(OpinionViewHolder opinionViewHolder, FlowBlockListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        // With a null listener the click does nothing.
        if (listener != null) {
            // Passes null as the second argument, whereas RelatedStoriesViewHolder passes the
            // story's top image in this position.
            listener.openArticleSection(article, null);
        }
    }
}
