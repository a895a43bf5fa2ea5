package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;

/**
 * Text view item: closes the popup and asks the listener to open the article's text.
 */
public class TextViewClickListener implements MenuItem2.ActionListener {
    public final ArticleContextPopup menu;
    public final Article article;

    public TextViewClickListener(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        menu.listener.onArticleShared(article);
    }
}
