package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;

/**
 * Comments item: the popup is closed and shown again holding the article's comments thread.
 */
public class CommentsClickListener implements MenuItem2.ActionListener {
    public final ArticleContextPopup menu;
    public final Article article;

    public CommentsClickListener(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        menu.onArticleAction(article, null);
    }
}
