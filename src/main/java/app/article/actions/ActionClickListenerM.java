package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem;
import app.issue.parse.Article;

/**
 * Shares the article chosen from the context popup.
 */
public class ActionClickListenerM implements MenuItem.ActionListener {
    public final ArticleContextPopup dialog;
    public final Article item;

    public ActionClickListenerM(ArticleContextPopup dialog, Article item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onAction(View v, MenuItem item2, int position) {
        this.dialog.dismiss();
        ArticleContextPopup articleContextPopup = this.dialog;
        // The popup's anchor view goes along with the article, so the share UI can position itself
        // against it even after dismissal.
        articleContextPopup.listener.onShareArticle(this.item, articleContextPopup.anchorView);
    }
}
