/*
 * Settings menu action: dismisses the popup, then asks the reader listener to refresh.
 */
package app.article.actions;

import android.view.View;

import app.feed.menu.MenuItem2;

public final class SettingsItemListener implements MenuItem2.ActionListener {
    public final ArticleContextPopup popup;

    @Override
    public final void onAction(View view, MenuItem2 menuItem, int menuItemIndex) {
        ArticleContextPopup popup = this.popup;
        // Dismissing first runs the dismiss callback (onStart, clear disposables) before
        // onRefresh.
        popup.dismiss();
        popup.listener.onRefresh();
    }

    public SettingsItemListener(ArticleContextPopup popup) {
        this.popup = popup;
    }
}
