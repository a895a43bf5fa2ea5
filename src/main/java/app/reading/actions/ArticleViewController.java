/*
 * Contract for a view that shows articles, pages and HTML and reports to a SmartFlowListener. Only
 * the four default methods at the end have code. Each of them is built from one abstract method,
 * so an implementation that overrides setListener, refreshView or setVisibility also changes their
 * behaviour.
 */
package app.reading.actions;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

import java.util.List;

import app.articles.feed.ArticlesViewModel;
import app.fragments.reading.flow.model.ImageServer;
import app.issue.parse.Article;
import app.issue.parse.Page2;
import app.opinion.Opinion;
import app.article.actions.comments.Comment;
import app.reading.webbridge.ArticleHtmlController;
import app.search2.SearchRequest;
import pdf.scope.ArticleScope;

import androidx.lifecycle.LifecycleOwner;

public interface ArticleViewController {

    void initMode(ArticleHtmlController.ViewMode mode, ViewGroup viewGroup, ArticleArgs  articleArgs, LifecycleOwner l, ArticlesViewModel articlesViewModel);

    ArticleHtmlController.ViewMode getMode();

    void setTop(int  value);

    ImageServer getImageServer();

    void showToast(String toastMessage);

    void clearSelection();

    void refreshView();

    void setLoadingState(boolean  loading);

    void hideLoading();

    void setToolbarState(boolean  b, boolean b2);

    void reload();

    void showReader(Article currentArticle, Comment anchorComment);

    void setFullscreen(boolean fullscreenEnabled);

    void pauseReading();

    boolean isActive();

    void showArticle(Article currentArticle);

    void setListener(ArticleHtmlWebViewRoot.SmartFlowListener smartFlowListener);

    Article getArticle();

    /**
     * Completion or failure is reported through the returned Completable rather than through a
     * callback.
     */
    io.reactivex.Completable createSections(List<Page2> pages);

    /**
     * Takes the View visibility constants; hide() passes View.GONE.
     */
    void setVisibility(int  gone);

    int getVisibility();

    void openArticle(Article article);

    void showActions(Article article, View showActionsRoot);

    void showOpinion(Opinion opinion);

    void setPdfController(ArticleScope pdfController);

    void setPageInfo(SearchRequest currentPage);

    void showOverlay(SearchRequest readingPageInfo);

    void showHtml(String html);

    void setCookie(String s, String s2);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void dismissMenu();

    /** Goes back in the view's own history. */
    void goBack();

    /** The view is done with: it tells its host nothing more. */
    default void destroy() {
        setListener(null);
    }

    /** The host is shown again. */
    default void resume() {
        refreshView();
    }

    /**
     * hide() is the only step closeArticle() takes, so overriding hide() changes both methods.
     */
    default void hide() {
        setVisibility(android.view.View.GONE);
    }

    /** Closes the article shown and hides the view. */
    default void closeArticle(boolean animate, boolean resumeReading) {
        hide();
    }
}
