package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;

/**
 * Translate item: closes the popup and passes the article with the popup's anchor to the listener,
 * which offers the languages.
 */
public class TranslateClickListener implements MenuItem2.ActionListener {
    public final ArticleContextPopup menu;
    public final Article article;

    public TranslateClickListener(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        menu.listener.onArticleAction(article, menu.anchorView);
    }
}
