/*
 * Click handler for the vote menu item that creates a vote widget on the clicked view for the
 * article.
 */
package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;
import app.opinion.ui.VoteWidget;

public final class VoteClickListener implements MenuItem2.ClickListener {
    public final ArticleContextPopup.VoteMenuItem menu;
    public final Article article;

    @Override // app.feed.menu.MenuItem2.ClickListener
    public final void onClick(View view) {
        ArticleContextPopup.VoteMenuItem menu = this.menu;
        Article article = this.article;
        // The widget uses the popup's disposables, so its requests are cleared when the popup is
        // dismissed.
        new VoteWidget(article, view, menu.popup.disposables, true);
    }

    public VoteClickListener(ArticleContextPopup.VoteMenuItem menu, Article article) {
        this.menu = menu;
        this.article = article;
    }
}
