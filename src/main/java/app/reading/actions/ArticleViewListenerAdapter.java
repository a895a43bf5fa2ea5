/*
 * Base class with an empty body for every reading-view callback, so a subclass overrides only the
 * events it needs and the rest do nothing. ArticleViewListener.onArticleSelected and setCallback
 * receive an instance of it.
 */
package app.reading.actions;

import android.view.View;

import app.issue.parse.Article;
import app.opinion.Opinion;
import app.search2.SearchRequest;

public class ArticleViewListenerAdapter {

    /**
     * onStart and onStop are empty as well; nothing here enforces any order between them.
     */
    public void onStart() {

    }

    public void onStop() {

    }

    public void onPageLoaded(SearchRequest searchRequest) {

    }

    public void onArticleLoaded(Article article) {

    }

    public void onArticleOpened(Article article) {

    }

    public void onArticleClosed(Article article) {

    }

    public void onRefresh() {

    }

    public void onArticleAction(Article article, View article_root){

    }

    public void onArticleShared(Article article) {

    }

    public void onClose() {

    }

    public void onArticleSaved(Article article) {

    }

    public void onTextSizeChanged(String textSize, int fontChangeSize) {

    }

    public void onSettingsChanged(Opinion opinion) {

    }

    public void onSelectionChanged(String text, String xpath) {

    }

    public void onPageChanged(SearchRequest searchRequest) {

    }

    public void onCancel() {

    }

    public void onRemove(Article article) {

    }

    public void onPostDeleted(Article article) {

    }

    public void onShareRequested(SearchRequest searchRequest) {

    }

    /**
     * Generic name and value hook; with an empty body, the calls reach nothing unless a subclass
     * overrides this method.
     */
    public void onAction(String name, String value) {

    }

    public void onArticleDismissed(Article article) {

    }

    public void onSaveArticle(Article article) {

    }

    public void onPrintArticle(Article article) {

    }
}
