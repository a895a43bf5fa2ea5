/*
 * Menu action that closes the context popup and opens an edit dialog for the article given at
 * construction, built on the popup's themed context. The clicked view, item and position are
 * ignored.
 */
package app.article.actions;

import android.view.View;

import app.article.actions.dialogs.PageSetEditDialog;
import app.issue.parse.Article;
import app.feed.menu.MenuItem2;

public class PageSetEditAction implements MenuItem2.ActionListener {

    public final ArticleContextPopup menu;
    public final Article article;

    public PageSetEditAction(ArticleContextPopup menu, Article article) {
        this.menu = menu;
        this.article = article;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        this.menu.dismiss();
        ArticleContextPopup menu = this.menu;
        Article article = this.article;
        menu.dismiss();
        new PageSetEditDialog(menu.themedContext, article).show();
    }

}
