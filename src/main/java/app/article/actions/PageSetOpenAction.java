/*
 * Menu action that closes the context popup and opens its target. A page set on a primary service
 * opens as a page set. Otherwise, with full access on the popup's service, the target article
 * opens with the selected ids as a bookmark, and without it the subscription screen is shown.
 */
package app.article.actions;

import java.util.Set;

import app.torsatra.BaseNavigator;
import app.article.actions.model.PageSet;
import app.article.share.ArticleShareHelper;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.di.ServiceLocator;
import app.feed.menu.MenuAction;
import app.features.NewsApi;

public class PageSetOpenAction extends MenuAction {
    public final ArticleContextPopup menu;

    public PageSetOpenAction(ArticleContextPopup menu, Article target, PageSet source, Set selectedIds) {
        super(target, source, selectedIds);
        this.menu = menu;
    }

    @Override
    public void onAction() {
        menu.dismiss();

        // A null source or source service falls through to the article path instead of failing.
        if (source != null && source.service != null && source.service.isPrimary()) {
            NewsApi.openPageSet(BaseNavigator.findActivity(menu.themedContext), source);
        } else {
            if (ArticleShareHelper.hasFullAccess(menu.service)) {
                // Without a target article, the popup's own page set store supplies the issue.
                Issue section = target != null ? target.issue : menu.pageSetStore;
                NewsApi.openArticleWithBookmark(BaseNavigator.findActivity(menu.themedContext), menu.service, target, section, selectedIds);
            } else {
                ServiceLocator.getInstance().getNavigator().showSubscription(menu.themedContext);
            }
        }
    }
}
