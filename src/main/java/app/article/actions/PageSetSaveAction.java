/*
 * Menu action that closes the context popup and asks it to show the collection dialog for the
 * target article, selected ids and source page set held by the base MenuAction.
 */
package app.article.actions;

import java.util.Set;

import app.article.actions.model.PageSet;
import app.issue.parse.Article;
import app.feed.menu.MenuAction;

public class PageSetSaveAction extends MenuAction {

    public final ArticleContextPopup menu;

    public PageSetSaveAction(ArticleContextPopup menu, Article target, PageSet source, Set selectedIds) {
        super(target, source, selectedIds);
        this.menu = menu;
    }

    @Override
    public void onAction() {
        this.menu.dismiss();
        this.menu.showCollectionDialog(this.target, this.selectedIds, this.source);
    }

}
