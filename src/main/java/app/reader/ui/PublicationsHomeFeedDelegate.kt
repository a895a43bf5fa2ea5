/*
 * Sits between a feed view and a FlowBlockListener so feed events reach the presenter. Every
 * callback except showArticleDetails and showArticleMenu passes its arguments straight to the
 * presenter and adds no state of its own. showArticleDetails works on its own: it builds a
 * favourites filter holding the cids of every block in the feed's ArticleFeed adapter. It then
 * pushes a filtered controller onto the router found from the feed view's context. showArticleMenu
 * has an empty body.
 */
package app.reader.ui

import android.view.View
import app.torsatra.BaseNavigator
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.article.actions.model.PageSet
import app.di.ServiceLocator
import app.feed.item2.FeedItem2
import app.issue.parse.Article
import app.issue.parse.Page
import app.seltanix.handlers.ArticleActionListener
import app.seltanix.handlers.FlowBlockListener
import app.opinion.Opinion
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.PublicationsHomeFeedView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import java.util.Date

/**
 * feedView is read only in showArticleDetails; presenter receives every forwarded call.
 */
class PublicationsHomeFeedDelegate constructor(private val feedView: PublicationsHomeFeedView, private val presenter: FlowBlockListener) : ArticleActionListener {

    /**
     * Forwarding methods like this one keep the presenter's signature and order of arguments
     * unchanged.
     */
    override fun onArticleShown(article: Article, view: View) {
        this.presenter.onArticleShown(article, view)
    }

    override fun openArticleSection(article: Article, page: Page) {
        this.presenter.openArticleSection(article, page)
    }

    override fun onArticleSelected(article: Article) {
        this.presenter.onArticleSelected(article)
    }

    override fun onGalleryRequested() {
        this.presenter.onGalleryRequested()
    }

    override fun onNewspaperStateChanged(info: NewspaperInfo, changed: Boolean) {
        this.presenter.onNewspaperStateChanged(info, changed)
    }

    override fun onArticleBookmarked(article: Article, comment: Comment) {
        this.presenter.onArticleBookmarked(article, comment)
    }

    override fun onNavigationRequested() {
        this.presenter.onNavigationRequested()
    }

    override fun onDownloadChanged(opinion: Opinion) {
        this.presenter.onDownloadChanged(opinion)
    }

    override fun onArticleLongPressed(article: Article, view: View) {
        this.presenter.onArticleLongPressed(article, view)
    }

    /**
     * Refresh and loading events are left entirely to the presenter to handle.
     */
    override fun onRefreshRequested() {
        this.presenter.onRefreshRequested()
    }

    override fun onSectionChanged(articleSection: ArticleSection) {
        this.presenter.onSectionChanged(articleSection)
    }

    override fun onArticleRemoved(article: Article) {
        this.presenter.onArticleRemoved(article)
    }

    override fun onQueryChanged(query: String) {
        this.presenter.onQueryChanged(query)
    }

    override fun onLabelChanged(label: String) {
        this.presenter.onLabelChanged(label)
    }

    override fun onProfileRequested(id: String) {
        this.presenter.onProfileRequested(id)
    }

    override fun onArticleSaved(article: Article) {
        this.presenter.onArticleSaved(article)
    }

    override fun openUrl(url: String) {
        this.presenter.openUrl(url)
    }

    override fun onDone(str: String) {
        this.presenter.onDone(str)
    }

    override fun onArticleShared(article: Article, query: String) {
        this.presenter.onArticleShared(article, query)
    }

    override fun onTocRequested() {
        this.presenter.onTocRequested()
    }

    override fun onCloseRequested() {
        this.presenter.onCloseRequested()
    }

    override fun onPhotoRequested() {
        this.presenter.onPhotoRequested()
    }

    override fun onSectionOpened(pageSet: PageSet, view: View) {
        this.presenter.onSectionOpened(pageSet, view)
    }

    /**
     * Opens one filtered view over the whole feed rather than a single item; the filter is built
     * only from the adapter's blocks.
     */
    override fun showArticleDetails(type: FeedItem2.FeedType, view: View, flowId: String, title: String, date: Date) {
        // With no current service, nothing is built or pushed.
        val currentService = ServiceLocator.getInstance().serviceManager.currentService ?: return
        // The adapter must be an ArticleFeed; any other adapter makes this cast throw
        // ClassCastException.
        val feed = feedView.adapter as ArticleFeed
        val filter = feed.buildFavoritesFilter(currentService)
        // Takes one cid per block in feed order, duplicates included: blocks with cids a, b, a
        // give [a, b, a].
        filter.setCids(feed.blocks.map { it.cid })
        // An empty feed yields no cids, so no controller is pushed.
        if (!filter.cids.isEmpty()) {
            val rootController = ServiceLocator.getInstance().navigator.createFilteredController(filter)
            // RETAIN_DETACH keeps the controller's view when it is detached, so going back to it
            // does not rebuild the view.
            rootController.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH)
            BaseNavigator.findRouter(feedView.context).pushController(RouterTransaction.with(rootController))
        }
    }

    /**
     * Menu requests stop here and never reach the presenter.
     */
    override fun showArticleMenu(type: FeedItem2.FeedType, view: View) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        this.presenter.onLoadingChanged(isLoading)
    }

    override fun onCollectionsLoaded(str: String, collection: MutableList<Collection>, collection2: Collection) {
        this.presenter.onCollectionsLoaded(str, collection, collection2)
    }

    /**
     * Forwards the list view along with the article, so the presenter knows which list showed it.
     */
    override fun setLastArticleDisplayed(view: FlowBlockListView, article: Article) {
        this.presenter.setLastArticleDisplayed(view, article)
    }
}
