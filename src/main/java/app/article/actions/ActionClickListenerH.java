package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem;
import app.issue.parse.Article;

/**
 * Saves the article chosen from the context popup.
 */
public class ActionClickListenerH implements MenuItem.ActionListener {
    public final ArticleContextPopup dialog;
    public final Article item;

    public ActionClickListenerH(ArticleContextPopup dialog, Article item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onAction(View v, MenuItem item2, int position) {
        // Dismissing first keeps the popup from staying open over whatever the save action shows.
        dialog.dismiss();
        dialog.listener.onSaveArticle(item);
    }
}
