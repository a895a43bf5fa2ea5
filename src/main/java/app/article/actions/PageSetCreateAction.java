/*
 * Menu action that closes the context popup and then opens a new collections dialog on the popup's
 * themed context; the click arguments are ignored.
 */
package app.article.actions;

import android.view.View;

import app.article.actions.dialogs.CollectionsDialog;
import app.feed.menu.MenuItem2;

public class PageSetCreateAction implements MenuItem2.ActionListener {

    public final ArticleContextPopup menu;

    public PageSetCreateAction(ArticleContextPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onAction(View view, MenuItem2 item, int position) {
        menu.dismiss();
        new CollectionsDialog(menu.themedContext).show();
    }

}
