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

/**
 * Forwards article view events for one article or page to the newspaper view.
 */
public class ArticleActionHandler extends ArticleViewListenerAdapter {
    public final Article article;
    public final int page;
    public final NewspaperView view;

    public ArticleActionHandler(NewspaperView view2, Article article2, int i) {
        this.view = view2;
        this.article = article2;
        this.page = i;
    }

    @Override
    public void onClose() {
        NewspaperView.bindPageUpdates(this.view);
    }

    @Override
    public void onPageLoaded(SearchRequest searchRequest) {
        this.view.articleView.setPageInfo(searchRequest);
        NewspaperView newspaperView = this.view;
        newspaperView.scrollEnabled = false;
        newspaperView.setChromeVisible(true);
    }

    @Override
    public void onArticleAction(Article article2, View view2) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialogThenRefresh(newspaperView.actionPopup);
        ArticleViewController articleViewController = newspaperView.articleView;
        // A native smart flow view shows the article and its actions in place; other views load it
        // first.
        if (articleViewController instanceof NativeSmartFlow) {
            articleViewController.showArticle(article2);
            newspaperView.articleView.showActions(article2, view2);
            return;
        }
        ArticleLoadCallback articleLoadCallback = new ArticleLoadCallback(newspaperView.windowContent.getContext(), null);
        articleLoadCallback.article = article2;
        // The article is loaded in smart flow mode and opened by ArticleOpener once ready.
        articleLoadCallback.viewMode = ViewMode.SmartFlow;
        articleLoadCallback.issue = newspaperView.issue;
        articleLoadCallback.listener = new ArticleOpener(newspaperView, article2);
        articleLoadCallback.load();
    }

    @Override
    public void onStart() {
        this.view.smartFlowController.hide();
        // Page highlighting is turned off while the article view is on screen.
        this.view.renderView.setHighlightCurrentArticle(false, this.article);
        NewspaperView newspaperView = this.view;
        // With single-tap zoom the chrome is hidden as the article opens.
        if (newspaperView.preferences.singleTapZoom) {
            newspaperView.setChromeVisible(false);
        }
        // The pointer overlay is removed and cleared so it is never removed twice.
        View view2 = this.view.pointerView;
        if (view2 != null) {
            this.view.renderContainer.removeView(view2);
            this.view.pointerView = null;
        }
    }

    @Override
    public void onStop() {
        NewspaperView newspaperView = this.view;
        // Builds the issue bundle for reopening the reading view.
        Bundle bundle = newspaperView.navigator.createIssueBundle(newspaperView.issue.getTitle(), this.view.issue.getCid(), this.view.issue.getIssueDate(), this.view.issue.getServiceName(), true);
        Article article2 = this.article;
        // An article id takes priority; the page number is stored only when there is no article.
        if (article2 != null) {
            bundle.putString("issue_article_id", article2.getArticleId());
        } else {
            bundle.putInt("issue_page", this.page);
        }
        // The issue is marked opened before navigating away.
        this.view.readingMapStore.markOpened(this.view, Publication.fromCatalogIssue(this.view.issue));
        NewspaperView newspaperView2 = this.view;
        newspaperView2.navigator.openView(newspaperView2.viewController, bundle, 3);
    }

    @Override
    public void onArticleSaved(Article article2) {
        this.view.onArticleTapped(article2);
    }

    @Override
    public void onArticleShared(Article article2) {
        this.view.openArticle(article2);
    }

    @Override
    public void onTextSizeChanged(String str, int i) {
        this.view.setCommentCount(str, i, false);
    }

    @Override
    public void onSettingsChanged(Opinion settings) {
        ArticleViewController articleViewController = this.view.articleView;
        if (articleViewController != null) {
            articleViewController.showOpinion(settings);
        }
    }

    @Override
    public void onSelectionChanged(String str, String str2) {
        NewspaperView.setArticleBookmark(this.view, str, str2, true);
    }
}
