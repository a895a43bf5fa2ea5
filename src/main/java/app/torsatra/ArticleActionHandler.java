/*
 * Relays article-view events from the smart flow reader to the NewspaperView it was built for,
 * mostly by forwarding each callback to a method or field of that view. The stored article and
 * page are used only in onStop, where they choose where the reopened issue lands. onArticleAction
 * works from the article it is handed instead.
 */
package app.torsatra;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

import app.article.actions.load.ArticleLoadCallback;
import app.catalog.sync.Publication;
import app.issue.parse.Article;
import app.reading.actions.ArticleViewController;
import app.reading.actions.ArticleViewListenerAdapter;
import app.reading.webbridge.ViewMode;
import app.search2.SearchRequest;
import app.opinion.Opinion;

public class ArticleActionHandler extends ArticleViewListenerAdapter {
    public final Article article;
    /**
     * Read in onStop only when article is null, as the page the issue opens at.
     */
    public final int page;
    public final NewspaperView view;

    public ArticleActionHandler(NewspaperView view, Article article, int i) {
        this.view = view;
        this.article = article;
        this.page = i;
    }

    @Override
    public void onClose() {
        NewspaperView.bindPageUpdates(this.view);
    }

    @Override
    public void onPageLoaded(SearchRequest searchRequest) {
        this.view.smartFlowView.setPageInfo(searchRequest);
        NewspaperView newspaperView = this.view;
        newspaperView.autoHideChrome = false;
        newspaperView.setChromeVisible(true);
    }

    @Override
    public void onArticleAction(Article article, View articleRoot) {
        NewspaperView newspaperView = this.view;
        // The popup menu is dismissed before either branch runs, so it is gone whether the article
        // is shown in place or loaded.
        newspaperView.dismissDialogThenRefresh(newspaperView.popupMenu);
        ArticleViewController articleViewController = newspaperView.smartFlowView;
        // A NativeSmartFlow shows the article and its actions directly; any other controller goes
        // through an ArticleLoadCallback instead.
        if (articleViewController instanceof NativeSmartFlow) {
            articleViewController.showArticle(article);
            newspaperView.smartFlowView.showActions(article, articleRoot);
            return;
        }
        // The callback is set up for SmartFlow mode on the current issue, and ArticleOpener is set
        // as its listener before load() is called.
        ArticleLoadCallback articleLoadCallback = new ArticleLoadCallback(newspaperView.windowContent.getContext(), null);
        articleLoadCallback.article = article;
        articleLoadCallback.viewMode = ViewMode.SmartFlow;
        articleLoadCallback.issue = newspaperView.item;
        articleLoadCallback.listener = new ArticleOpener(newspaperView, article);
        articleLoadCallback.load();
    }

    @Override
    public void onStart() {
        // Hides the smart flow and turns off highlighting of this handler's article; the chrome is
        // hidden only when single-tap zoom is on.
        this.view.smartFlowView.hide();
        this.view.renderView.setHighlightCurrentArticle(false, this.article);
        NewspaperView newspaperView = this.view;
        if (newspaperView.userSettings.singleTapZoom) {
            newspaperView.setChromeVisible(false);
        }
        View longPressAnchor = this.view.longPressAnchor;
        // The anchor is removed from the window view and the field is set to null, so a later call
        // finds nothing to remove.
        if (longPressAnchor != null) {
            this.view.windowView.removeView(longPressAnchor);
            this.view.longPressAnchor = null;
        }
    }

    @Override
    public void onStop() {
        NewspaperView newspaperView = this.view;
        Bundle bundle = newspaperView.navigator.createIssueBundle(newspaperView.item.getTitle(), this.view.item.getCid(), this.view.item.getDateKey(), this.view.item.getServiceName(), true);
        Article article = this.article;
        // The issue bundle names either an article or a page: with article set it gets
        // issue_article_id, otherwise issue_page, never both.
        if (article != null) {
            bundle.putString("issue_article_id", article.getArticleId());
        } else {
            bundle.putInt("issue_page", this.page);
        }
        this.view.analyticsTracker.onNewspaperOpened(this.view, Publication.fromCatalogIssue(this.view.item));
        NewspaperView newspaperView2 = this.view;
        newspaperView2.navigator.pushControllerForResult(newspaperView2.router, bundle, 3);
    }

    @Override
    public void onArticleSaved(Article article) {
        this.view.onArticleTapped(article);
    }

    @Override
    public void onArticleShared(Article article) {
        this.view.openArticle(article);
    }

    @Override
    public void onTextSizeChanged(String str, int i) {
        this.view.setCommentCount(str, i, false);
    }

    @Override
    public void onSettingsChanged(Opinion settings) {
        ArticleViewController articleViewController = this.view.smartFlowView;
        if (articleViewController != null) {
            articleViewController.showOpinion(settings);
        }
    }

    @Override
    public void onSelectionChanged(String str, String str2) {
        NewspaperView.setArticleBookmark(this.view, str, str2, true);
    }
}
