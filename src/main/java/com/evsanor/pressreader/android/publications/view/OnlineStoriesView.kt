/*
 * RecyclerView for online story rows that also serves as their ArticleActionListener, built from a
 * MainActivity and a collection cid. It acts on only a few callbacks (bookmark toggling, the RSS
 * menu, opening an article, refresh), each routed through the ServiceLocator navigator with the
 * activity's router. refreshArticleRow re-binds a single row after a bookmark change. The adapter
 * and feed fields are set from outside and may be null.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.localstore.hub.CollectionPreviewAdapter
import app.reader.common.core.activity.MainActivity
import app.issue.parse.Article
import app.issue.parse.Page
import app.opinion.Opinion
import app.feed.BookmarksProvider
import app.article.card.ParallaxViewHolder
import app.feed.item2.FeedItem2.FeedType
import app.seltanix.handlers.ArticleActionListener
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.article.actions.model.PageSet
import app.utils.JsonUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * Uses RecyclerView's single-argument constructor, so it is created in code rather than inflated
 * with XML attributes.
 */
class OnlineStoriesView(private val activity: MainActivity, private val collectionCid: String) :
    RecyclerView(activity as Context),
    ArticleActionListener {

    companion object {
        const val NO_POSITION = 0

        /**
         * The article's index comes from the adapter field; a visible ParallaxViewHolder is
         * re-bound in place, and any other case falls back to notifyItemChanged.
         */
        fun refreshArticleRow(view: OnlineStoriesView, article: Article?) {
            val adapter = view.adapter
            if (adapter != null && article != null) {
                val position = adapter.indexOfItem(article)
                // The bounds check keeps the position within the adapter's item count before
                // lookup or notification.
                if (position > NO_POSITION && position < adapter.getItemCount()) {
                    val holder = view.findViewHolderForAdapterPosition(position)
                    if (holder is ParallaxViewHolder<*>) {
                        adapter.bindItem(holder, position)
                    } else {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * This field, not RecyclerView's own adapter property, is what refreshArticleRow and
     * openArticleSection read.
     */
    @JvmField var adapter: CollectionPreviewAdapter? = null
    @JvmField val collection: Collection

    @JvmField var feed: BookmarksProvider? = null

    init {
        // The collection id is fixed here, independent of collectionCid.
        collection = Collection()
        collection!!.collectionId = "latest-news"
        clipToPadding = false
    }

    override fun showArticleDetails(
        type: FeedType,
        view: View,
        cid: String?,
        title: String?,
        latestIssueDate: Date?
    ) {
    }

    /**
     * Toggles the bookmark; with no active service or an unauthorized one it opens sign-in
     * instead, and a null article does nothing.
     */
    override fun onArticleShown(article: Article?, anchor: View?) {
        val svc: Service? = ServiceLocator.getInstance().serviceManager.activeService
        if (svc == null || !JsonUtils.isAuthorized(svc)) {
            ServiceLocator.getInstance().navigator
                .showSignIn(activity.getRouter(), Bundle(), -1)
        } else if (article != null) {
            // The row is refreshed by the callback given to toggleBookmark, on success and on
            // error, the last also showing a network-error toast; observeOn keeps this handling on
            // the main thread for Toast and view binding.
            JsonUtils
                .toggleBookmark(svc, article) { refreshArticleRow(this, article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshArticleRow(this, article) },
                    { throwable: Throwable? ->
                        refreshArticleRow(this, article)
                        Toast.makeText(
                            context,
                            R.string.error_network_error,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    })
        }
    }

    /**
     * Only RSS items get a menu; the collections popup receives this view's collectionCid under
     * COLLECTIONS_CID.
     */
    override fun showArticleMenu(type: FeedType, view: View) {
        if (type == FeedType.RSS) {
            val args = Bundle().apply { putString("COLLECTIONS_CID", collectionCid) }
            ServiceLocator.getInstance().navigator
                .showCollectionsPopup(view, activity.getRouter(), args, 51001)
        }
    }

    /**
     * The feed passed on may be null; the completion callback asks the adapter to append page
     * NO_POSITION, that is page 0.
     */
    override fun openArticleSection(article: Article?, topImage: Page?) {
        ServiceLocator.getInstance().navigator.openArticle(
            activity.getRouter(),
            article,
            topImage,
            feed,
            null,
            null
        ) { adapter?.appendPage(NO_POSITION) }
    }

    /**
     * This and the following empty overrides satisfy ArticleActionListener without reacting;
     * onRefreshRequested below is the only one that acts.
     */
    override fun onLoadingChanged(onlyAddInterests: Boolean) {
    }

    override fun onQueryChanged(opinionTrend: String?) {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun onArticleSelected(article: Article?) {
    }

    override fun onArticleShared(article: Article?, postId: String?) {
    }

    override fun onArticleBookmarked(article: Article?, comment: Comment?) {
    }

    override fun onArticleLongPressed(mArticle: Article?, anchor: View?) {
    }

    override fun onArticleRemoved(article: Article?) {
    }

    override fun onSectionChanged(section: ArticleSection?) {
    }

    override fun onSectionOpened(pageSet: PageSet?, anchor: View?) {
    }

    override fun onProfileRequested(profileName: String?) {
    }

    override fun onDownloadChanged(opinion: Opinion?) {
    }

    override fun onNavigationRequested() {
    }

    override fun onArticleSaved(article: Article?) {}

    override fun onLabelChanged(label: String?) {}

    override fun openUrl(url: String?) {}

    override fun onDone(str: String?) {}

    override fun onCollectionsLoaded(
        profile: String?,
        collections: MutableList<Collection>?,
        collection: Collection?
    ) {
    }

    override fun onGalleryRequested() {
    }

    override fun onPhotoRequested() {
    }

    override fun onTocRequested() {
    }

    override fun onCloseRequested() {
    }


    /**
     * Opens sign-in with an empty Bundle whatever the current authorization state.
     */
    override fun onRefreshRequested() {
        ServiceLocator.getInstance().navigator
            .showSignIn(activity.getRouter(), Bundle(), -1)
    }

    override fun onNewspaperStateChanged(
        newspaperInfo: NewspaperInfo?,
        openOnReady: Boolean
    ) {
    }

}
