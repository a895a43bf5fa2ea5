/*
 * Base for menu commands that carry the article, page set and selected ids they act on;
 * MenuAdapter calls onAction when the row is tapped.
 */
package app.feed.menu;

import java.util.Set;

import app.article.actions.model.PageSet;
import app.issue.parse.Article;

public abstract class MenuAction {
    public Article target;
    public PageSet source;
    public Set<Integer> selectedIds;

    public MenuAction(final Article target, final PageSet source, final Set<Integer> selectedIds) {
        this.target = target;
        this.source = source;
        this.selectedIds = selectedIds;
    }

    public abstract void onAction();
}
