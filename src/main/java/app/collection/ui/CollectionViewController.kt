/*
 * Shows one collection's article feed and answers the feed's FlowBlockListener callbacks, most of
 * which do nothing here. onCreateView builds the CollectionFeedViewModel, binds the toolbar,
 * loading view and list, and hooks model state to observer classes. The callbacks that act hand
 * navigation to pageController: sign-in, opening an article, an issue or the newsfeed. Article
 * changes from a sync or from an ArticleEvent on the EventBus all end in refreshArticle, which
 * rebinds the matching row. The view fields hold values only between onCreateView and
 * onDestroyView, so later callbacks reach them through null-safe calls.
 */
package app.collection.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.card.ParallaxViewHolder
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.article.actions.model.PageSet
import app.article.share.LibraryHelper
import app.torsatra.BaseNavigator
import app.collections.feed.CollectionFeedViewModel
import app.collections.feed.CollectionModel
import app.collections.ui.ArticleListAdapter
import app.di.ServiceLocator
import app.core.dialogs.events.ArticleEvent
import app.events.EventBus
import app.feed.DataProvider
import app.feed.item.FlowItem
import app.fragments.webviewer.BaseController
import app.issue.parse.Article
import app.issue.parse.Page
import app.main.flow.FlowUtils
import app.mylibrary.CollectionArgs
import app.seltanix.handlers.FlowBlockListener
import app.opinion.Opinion
import app.opinion.ui.PreviewSizer
import app.reading.webbridge.ArticleHtmlController
import app.features.NewsApi
import app.util.JsonUtils
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CollectionViewController(args: Bundle) : BaseController(args), FlowBlockListener {

    @JvmField var toolbar: Toolbar? = null
    @JvmField var loadingStatusView: LoadingStatusView? = null
    @JvmField var recyclerView: RecyclerView? = null
    lateinit var model: CollectionModel
    @JvmField var adapter: CollectionAdapter? = null
    @JvmField var section: DataProvider? = null
    /**
     * onActivityResult reads the result extras only when the request code equals this value; other
     * codes are passed to super alone.
     */
    val collectionRequestCode = 50001

    /**
     * Evaluated once, when the controller is constructed.
     */
    @JvmField var useNewLayout = NewsApi.isLargeScreen()

    override fun onArticleSelected(article: Article?) {
    }

    override fun onLoadingChanged(onlyAddInterests: Boolean) {
    }

    /**
     * Needs a current service that is signed in; otherwise it shows sign-in with an empty Bundle
     * and -1 and stops. A null article is then skipped with no sync. The article's row is
     * refreshed from the sync callback, on completion and on error, so it is redrawn whatever the
     * sync outcome; an error also shows a network toast.
     */
    override fun onArticleShown(article: Article?, anchor: View?) {
        // The run block returns from the whole method, so the code below always has a non-null
        // service.
        val service: Service = ServiceLocator.getInstance().serviceManager.currentService ?: run {
            pageController.showSignIn(activityAsMain!!.mainRouter, Bundle(), -1)
            return
        }
        if (!JsonUtils.isSignedIn(service)) {
            pageController.showSignIn(activityAsMain!!.mainRouter, Bundle(), -1)
            return
        }

        article?.let { article ->
            JsonUtils
                    .syncArticle(service, article) {
                        refreshArticle(article)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action { refreshArticle(article) },
                            Consumer { error ->
                                refreshArticle(article)
                                Toast.makeText(applicationContext,
                                        R.string.error_network_error,
                                            Toast.LENGTH_SHORT).show()
                            }
                    )
        }
    }

    override fun onArticleLongPressed(mArticle: Article?, anchor: View?) {

    }

    override fun openArticleSection(article: Article?, topImage: Page?) {
        // When the opened article closes, rows from position 1 to the end are rebound and row 0 is
        // left as it is.
        pageController.openArticle(activityAsMain!!.mainRouter, article, topImage, section, null, null, Runnable {
            adapter?.refreshItems(1)
        })
    }

    override fun onTocRequested() {
    }

    override fun onNavigationRequested() {
    }

    override fun onCloseRequested() {
    }

    override fun onPhotoRequested() {
    }

    override fun onQueryChanged(opinionTrend: String?) {

    }

    override fun onCollectionsLoaded(profile: String?, collections: List<Collection>?, collection: Collection?) {
    }

    override fun onArticleBookmarked(article: Article?, comment: Comment?) {

    }

    override fun onGalleryRequested() {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun onNewspaperStateChanged(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {
        // openOnReady becomes the request's open flag and the free-trial alert check is always on.
        LibraryHelper.openOrFetchIssue(activityAsBase, CollectionArgs.ArticleShareRequest(newspaperInfo).also {
            it.open = openOnReady
            it.checkFreeTrailAlert = true
        }, null)
    }

    override fun onSectionChanged(section: ArticleSection?) {
    }

    override fun onDownloadChanged(opinion: Opinion?) {

    }

    override fun onProfileRequested(profileName: String?) {
    }

    override fun onArticleSaved(article: Article?) {
    }

    override fun onLabelChanged(label: String?) {
    }

    override fun openUrl(url: String?) {
    }

    override fun onDone(str: String?) {
    }

    override fun onArticleRemoved(article: Article?) {

    }

    override fun onRefreshRequested() {
        // A refresh request leaves this screen for the newsfeed instead of reloading the
        // collection in place.
        pageController.openNewsfeed(activityAsMain!!.mainRouter)
    }

    override fun onSectionOpened(pageSet: PageSet?, anchor: View?) {

    }

    override fun onArticleShared(article: Article?, postId: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // With null data all three values are null and nothing opens. A collection and an offer id
        // are both required, while profileId may still be null when passed on.
        if (requestCode == collectionRequestCode) {
            val profileId: String? = data?.getStringExtra("COLLECTIONS_CID")
            val collection: Collection? = data?.getParcelableExtra("SELECTED_COLLECTION")
            val offerId: String? = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")

            if (collection != null && offerId != null) {
                pageController.openCollection(dialogRouter!!, profileId, collection, offerId)
            }
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Marks HOME as the active navigation item on every attach.
        ServiceLocator.getInstance().navigator.setNavigationButtonActive(this, BaseNavigator.NavItem.HOME)
    }

    // Slides the toolbar away while scrolling down and blends its background with the scroll progress
    class ToolbarScrollListener(val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

        /**
         * Scrolling down subtracts dy from translationY with no lower bound: with a 56px toolbar,
         * dy 30 then 40 gives -30, then -70. Scrolling up first clamps to -56, then moves back
         * down by dy, capped at 0: with dy -20 that gives -36.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val toolbarHeight = toolbar.height.toFloat()
            if (dy > 0) {
                toolbar.translationY = toolbar.translationY - dy
            } else {
                // Without this clamp, after a long downward scroll the toolbar would need extra
                // upward scrolling before it showed again.
                if (Math.abs(toolbar.translationY) > toolbarHeight) {
                    toolbar.translationY = -toolbarHeight
                }
                if (toolbar.translationY < 0) {
                    toolbar.translationY = Math.min(toolbar.translationY - dy, 0f)
                }
            }

            // Progress is forced to 0 when recyclerView.hasPendingAdapterUpdates() is true, which gives the starting
            // toolbar colour.
            val progress = if (!recyclerView.hasPendingAdapterUpdates())
                // Used as the blend fraction below: 0 gives toolbar_bg and 1 gives
                // toolbar_bg_scrolled.
                LibraryHelper.getTopCellToolbarOverlap(recyclerView, toolbar.height) else 0f

            val context = recyclerView.context
            val fromBgColor: Int = LibraryHelper.getColorCompat(context, R.color.toolbar_bg)
            val toBgColor: Int = LibraryHelper.getColorCompat(context, R.color.toolbar_bg_scrolled)

            val value: Int = ArgbEvaluatorCompat.getInstance().evaluate(progress, fromBgColor, toBgColor)
            toolbar.setBackgroundColor(value)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        val activity = activity
        val application = activity?.application!!
        // The factory ignores modelClass and always builds a CollectionFeedViewModel from this
        // controller's args. The provider reuses an instance already in this view model store, so
        // the args count only when the model is first created.
        model = ViewModelProvider(
                getViewModelStore(),
                object : ViewModelProvider.AndroidViewModelFactory(application) {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return CollectionFeedViewModel(application, args) as T
                    }
                }).get(CollectionFeedViewModel::class.java)


        val view = inflater.inflate(R.layout.viewcontroller_collection, container, false)
        toolbar = view.findViewById(R.id.collection_toolbar)
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view)
        recyclerView = view.findViewById(R.id.collection_recycler_view)
        toolbar!!.apply {
            findViewById<TextView>(R.id.toolbar_title).apply {
                text = model.collection.name
                // Title and logo are shown in opposite states: the logo while the model is
                // loading, the title once it is not.
                visibility = if (!model.isLoading) View.VISIBLE else View.GONE
            }
            findViewById<ImageView>(R.id.collection_logo).apply {
                visibility = if (model.isLoading) View.VISIBLE else View.GONE
            }

            findViewById<View>(R.id.collection_back).setOnClickListener(BackClickListener(this@CollectionViewController))
        }

        // The loading-status button and the menu icon share one listener class and differ only by
        // the first argument, 0 or 1.
        loadingStatusView?.button?.setOnClickListener(ToolbarClickListener(0, this))
        toolbar?.findViewById<ImageView>(R.id.collection_menu)
                ?.setOnClickListener(ToolbarClickListener(1, this@CollectionViewController))

        // Bound to viewLifecycleOwner, so these observers stop with the view and are registered
        // again on the next onCreateView.
        model.profileIdState.observe(viewLifecycleOwner, RecyclerSetupObserver(this@CollectionViewController))
        model.collectionsState.observe(viewLifecycleOwner, MenuVisibilityObserver(this@CollectionViewController))
        model.newspaperState.observe(viewLifecycleOwner, TitleObserver(this@CollectionViewController))

        // Added to the controller's subscription set; each ArticleEvent refreshes its article's
        // row on the main thread.
        getSubscription().add(EventBus.listen(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    refreshArticle(it.article)
                })
        )
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Cleared after super so the destroyed hierarchy is not kept; null-safe uses such as
        // onNavigateUp and refreshArticle then do nothing.
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    override fun onNavigateUp() {
        recyclerView?.run {
            // Above five times the list height it jumps straight to the top; otherwise it animates
            // the scroll.
            if (verticalScrollbarPosition > height * 5) {
                scrollToPosition(0)
            } else {
                smoothScrollToPosition(0)
            }
        }
    }

    /**
     * For a non-null article it rebinds just that row; for null it rebinds every row, and with an
     * empty adapter it does nothing. An article not in the list gives a negative index and is
     * ignored.
     */
    private fun refreshArticle(article: Article?) {
        adapter?.let { adapter ->
            if (article != null) {

                val index = adapter.indexOfItem(article)
                val itemCount = adapter.itemCount
                if (index >= 0 && itemCount > index) {
                    // Returns null for rows not laid out on screen, so those fall to
                    // notifyItemChanged; only a visible ParallaxViewHolder is rebound directly
                    // through bindItem.
                    val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                    if (holder is ParallaxViewHolder<*>) {
                        adapter.bindItem(holder, index)
                    } else {
                        adapter.notifyItemChanged(index)
                    }
                }
            } else if (adapter.itemCount > 0) {
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
    }

    /**
     * An ArticleListAdapter in TopNews mode whose settings come from filterOpinions, which also
     * decides how items are laid out.
     */
    class CollectionAdapter(val filterOpinions: Boolean, context: Context, listener: FlowBlockListener, swipeProvider: DataProvider?)
        : ArticleListAdapter(
        swipeProvider,
        FlowUtils.createSettings(filterOpinions),
        listener,
        null,
        PreviewSizer(context, 0, 0),
        ArticleHtmlController.ViewMode.TopNews,
        false,
        null,
        null) {

        init {
            // The threshold is set before the first page is requested, so loading starts as soon
            // as the adapter is constructed.
            prefetchThreshold = -1
            loadNextPage()
        }

        /**
         * On large screens the paired (type 1) articles share a row, one span each; every other
         * row takes the whole width.
         */
        fun createSpanSizeLookup(largeScreen: Boolean, spanCount: Int) = object : GridLayoutManager.SpanSizeLookup() {
            // With spanCount 2 on a large screen, a type 1 item takes 1 span, so two sit side by
            // side, and any other item takes 2. The itemCount check keeps getItem from being
            // called past the end.
            override fun getSpanSize(position: Int) =
                if (largeScreen && position < itemCount && getItem(position).type == 1) 1 else spanCount
        }

        /** Rebinds the rows from the given position on, after an opened article closed. */
        fun refreshItems(from: Int) {
            // With from 1 and 10 items this rebinds positions 1 to 9; with itemCount at or below
            // from nothing is notified.
            if (itemCount > from) {
                notifyItemRangeChanged(from, itemCount - from)
            }
        }

        override fun applyItemLayout(result: List<FlowItem>): List<FlowItem> {
            // Every item is set to type 1 and the base layout is skipped, so on large screens each
            // item takes a single span.
            if (filterOpinions) {
                for (flowItem in result) {
                    flowItem.type = 1
                }

                return result
            } else
                return super.applyItemLayout(result)
        }
    }
}
