/*
 * Menu action that closes the context popup and then reports a cancel to the popup's listener; the
 * clicked view, item and position are ignored.
 */
package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;

public class PageSetCancelAction implements MenuItem2.ActionListener {

    public final ArticleContextPopup menu;

    public PageSetCancelAction(ArticleContextPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        menu.listener.onCancel();
    }
}
