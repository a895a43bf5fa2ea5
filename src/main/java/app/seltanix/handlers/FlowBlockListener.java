/*
 * Callback contract a flow list host implements to hear about article actions, loading, sections,
 * collections, and photo and gallery requests. Through UserViewHolder.UserAction it also inherits
 * that interface's methods, so an implementer must supply both sets. DelegatingFlowListener
 * supplies both by forwarding each one.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.List;

import app.issue.parse.Article;
import app.issue.parse.Page;
import app.seltanix.dialogs.UserViewHolder;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.article.actions.comments.Comment;
import app.article.actions.model.PageSet;
import app.opinion.Opinion;

public interface FlowBlockListener extends UserViewHolder.UserAction {
    void onArticleBookmarked(Article article, Comment comment);

    void onArticleLongPressed(Article article, View view);

    void onArticleRemoved(Article article);

    void onArticleSelected(Article article);

    void onArticleShared(Article article, String str);

    void onArticleShown(Article article, View view);

    void onCloseRequested();

    void onCollectionsLoaded(String str, List<Collection> list, Collection collection);

    void onDownloadChanged(Opinion opinion);

    void onGalleryRequested();

    void onLoadingChanged(boolean z);

    void onNavigationRequested();

    void onNewspaperStateChanged(NewspaperInfo newspaperInfo, boolean z);

    void onPhotoRequested();

    void onQueryChanged(String str);

    void onRefreshRequested();

    void onSectionChanged(ArticleSection articleSection);

    void onSectionOpened(PageSet pageSet, View view);

    void onTocRequested();

    void openArticleSection(Article article, Page page);

    /**
     * Receives the list view along with the article, so one listener shared by several views can
     * tell which view reported it.
     */
    void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article);
}
