/*
 * Menu action that switches the article view style and rebuilds the newspaper screen. After
 * dismissing the popup, it writes the current classic setting to new_article_view. It then picks
 * an article to reopen, stores its id in NewspaperView.pendingArticleId and recreates the view.
 */
package app.torsatra;

import android.view.View;

import app.issue.parse.Article;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.deviceid.UserSettings;
import app.reader.ui.PressPopupWindow;
import app.feed.menu.MenuItem2;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.List;

public final class ArticleReloadListener implements MenuItem2.ActionListener {
    public final NewspaperView newspaperView;
    public final PressPopupWindow pressPopupWindow;

    public ArticleReloadListener(NewspaperView newspaperView, PressPopupWindow pressPopupWindow) {
        this.newspaperView = newspaperView;
        this.pressPopupWindow = pressPopupWindow;
    }

    @Override
    public final void onAction(View view, MenuItem2 menuItem, int position) {
        NewspaperView newspaperView = this.newspaperView;
        // The popup is dismissed before the setting changes and the view is recreated.
        newspaperView.dismissDialogThenRefresh(pressPopupWindow);
        UserSettings userSettings = newspaperView.userSettings;
        // The stored flag takes the current classic setting, so each tap flips the
        // view.
        boolean enabled = userSettings.isClassicArticleView();
        userSettings.preferences.edit().putBoolean("new_article_view", enabled).apply();
        Article article = newspaperView.smartFlowView.getArticle();
        Page2 location;
        // Keep the open article only if it is on the current page
        if (article == null || (location = article.page) == null || location.pageNumber != newspaperView.item.currentPage) {
            article = null;
        }
        // Falls back to the first article of the current page in the region index. A null or empty
        // list leaves no article, and pendingArticleId is left unchanged.
        if (article == null) {
            MyLibraryItem issue = newspaperView.item;
            List<Article> articles = issue.regionIndex.findPage(issue.currentPage).articles;
            if (articles != null && !articles.isEmpty()) {
                article = articles.get(0);
            }
        }
        if (article != null) {
            // The id is stored in a static field, so it is held outside this view instance across
            // recreate.
            NewspaperView.pendingArticleId = article.getId();
        }
        newspaperView.recreate();
    }
}
