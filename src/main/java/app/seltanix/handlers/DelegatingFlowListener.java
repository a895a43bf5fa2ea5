/*
 * Passes every FlowBlockListener callback straight to a wrapped listener, so a subclass can
 * override only the callbacks it needs and inherit forwarding for the rest. Each method makes one
 * call on the delegate with its arguments unchanged, and adds no state, filtering or ordering of
 * its own. Methods inherited through UserViewHolder.UserAction, such as onProfileRequested,
 * openUrl and onDone, are forwarded the same way.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.List;

import app.issue.parse.Article;
import app.issue.parse.Page;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.article.actions.comments.Comment;
import app.article.actions.model.PageSet;
import app.opinion.Opinion;

public class DelegatingFlowListener implements FlowBlockListener {
    /**
     * The delegate is fixed at construction and is never null. Wrappers can be stacked, since the
     * delegate may itself be a DelegatingFlowListener.
     */
    public final FlowBlockListener listener;

    public DelegatingFlowListener(FlowBlockListener flowBlockListener) {
        // Rejects a null listener at construction with a Kotlin null-check exception naming the
        // listener parameter, so no later forwarding call fails on a missing delegate.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flowBlockListener, "listener");
        this.listener = flowBlockListener;
    }

    @Override
    public void onArticleShown(Article article, View view) {
        // Each method returns void, so a subclass that wants to act before or after the delegate
        // must override the method and call super.
        this.listener.onArticleShown(article, view);
    }

    @Override
    public void openArticleSection(Article article, Page page) {
        this.listener.openArticleSection(article, page);
    }

    @Override
    public void onArticleSelected(Article article) {
        this.listener.onArticleSelected(article);
    }

    @Override
    public void onGalleryRequested() {
        this.listener.onGalleryRequested();
    }

    @Override
    public void onNewspaperStateChanged(NewspaperInfo newspaperInfo, boolean z) {
        // The boolean flag is forwarded as it is; this class does not interpret it.
        this.listener.onNewspaperStateChanged(newspaperInfo, z);
    }

    @Override
    public void onArticleBookmarked(Article article, Comment comment) {
        this.listener.onArticleBookmarked(article, comment);
    }

    @Override
    public void onNavigationRequested() {
        this.listener.onNavigationRequested();
    }

    @Override
    public void onDownloadChanged(Opinion opinion) {
        this.listener.onDownloadChanged(opinion);
    }

    @Override
    public void onArticleLongPressed(Article article, View view) {
        this.listener.onArticleLongPressed(article, view);
    }

    @Override
    public void onRefreshRequested() {
        this.listener.onRefreshRequested();
    }

    @Override
    public void onSectionChanged(ArticleSection articleSection) {
        this.listener.onSectionChanged(articleSection);
    }

    @Override
    public void onArticleRemoved(Article article) {
        this.listener.onArticleRemoved(article);
    }

    @Override
    public void onQueryChanged(String str) {
        this.listener.onQueryChanged(str);
    }

    @Override
    public void onLabelChanged(String str) {
        this.listener.onLabelChanged(str);
    }

    @Override
    public void onProfileRequested(String id) {
        this.listener.onProfileRequested(id);
    }

    @Override
    public void onArticleSaved(Article article) {
        this.listener.onArticleSaved(article);
    }

    @Override
    public void openUrl(String url) {
        this.listener.openUrl(url);
    }

    @Override
    public void onDone(String str) {
        this.listener.onDone(str);
    }

    @Override
    public void onArticleShared(Article article, String str) {
        this.listener.onArticleShared(article, str);
    }

    @Override
    public void onTocRequested() {
        this.listener.onTocRequested();
    }

    @Override
    public void onCloseRequested() {
        this.listener.onCloseRequested();
    }

    @Override
    public void onPhotoRequested() {
        this.listener.onPhotoRequested();
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
        // The reporting list view is passed on with the article, so the delegate sees which view
        // displayed it.
        this.listener.setLastArticleDisplayed(flowBlockListView, article);
    }

    @Override
    public void onSectionOpened(PageSet pageSet, View view) {
        this.listener.onSectionOpened(pageSet, view);
    }

    @Override
    public void onLoadingChanged(boolean z) {
        this.listener.onLoadingChanged(z);
    }

    @Override
    public void onCollectionsLoaded(String str, List<Collection> list, Collection collection) {
        // The list and the selected collection reach the delegate as given, with no copy made
        // here.
        this.listener.onCollectionsLoaded(str, list, collection);
    }
}
