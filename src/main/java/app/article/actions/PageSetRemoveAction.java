/*
 * Menu action that closes the context popup and then asks the popup's listener to remove the
 * article given at construction; the click arguments are ignored.
 */
package app.article.actions;

import android.view.View;

import app.issue.parse.Article;
import app.feed.menu.MenuItem2;

public class PageSetRemoveAction implements MenuItem2.ActionListener {

    public final ArticleContextPopup menu;
    public final Article article;

    public PageSetRemoveAction(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        menu.listener.onRemove(article);
    }

}
