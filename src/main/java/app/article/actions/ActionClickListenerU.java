/*
 * Menu action bound to one article: on any tap it dismisses the article context popup, then asks
 * the popup's listener to print that article, ignoring the view and position.
 */
package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;
import app.issue.parse.Article;

public class ActionClickListenerU implements MenuItem2.ActionListener {
    public final ArticleContextPopup dialog;
    public final Article item;

    public ActionClickListenerU(ArticleContextPopup dialog, Article item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onAction(View v, MenuItem2 menuItem, int position) {
        dialog.dismiss();
        dialog.listener.onPrintArticle(item);
    }
}
