package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;

/**
 * Translates the article chosen from the context popup.
 */
public class ActionClickListenerM implements MenuItem2.ActionListener {
    public final ArticleContextPopup dialog;
    public final Article item;

    public ActionClickListenerM(ArticleContextPopup dialog, Article item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onAction(View v, MenuItem2 menuItem, int position) {
        this.dialog.dismiss();
        ArticleContextPopup articleContextPopup = this.dialog;
        // The popup's anchor view goes along with the article, so the translation UI can position itself
        // against it even after dismissal.
        articleContextPopup.listener.onArticleAction(this.item, articleContextPopup.anchorView);
    }
}
