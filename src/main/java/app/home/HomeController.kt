/*
 * Runs the library home screen as a grid list whose first three rows are fixed: a
 * downloaded-section header, a downloaded-items row and a bookmarks header, followed by article
 * rows supplied by a DataProvider. onCreateView builds the view and calls refreshList, which
 * creates or reuses the view model and HomeAdapter, subscribes small consumers that redraw the two
 * section headers, and installs decoration, scroll listener and grid layout. onAttach rebuilds all
 * of this when the current service changed or a reload was flagged, and otherwise only rebinds
 * rows from reloadPosition on. Bookmark toggles and bus events reach the list through
 * refreshArticle, and onDestroyView clears both disposable sets.
 */
package app.home

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Date
import app.torsatra.BaseNavigator
import app.fragments.webviewer.IssueOpenerFragment
import app.events.EventBus
import app.features.NewsApi
import app.di.ServiceLocator
import app.core.dialogs.events.ArticleEvent
import app.article.share.LibraryHelper
import app.issue.parse.Article
import app.issue.parse.Page
import app.mylibrary.CollectionArgs.ArticleShareRequest as OpenIssueRequest
import app.feed.holder.ArticleFeedDelegate
import app.catalog.viewmodel.LibraryViewModel
import app.feed.model.DownloadedItemModel
import app.feed.model.NoBookmarksItem
import app.opinion.Opinion
import app.reading.webbridge.ArticleHtmlController
import app.opinion.ui.PreviewSizer
import app.collections.ui.ArticleListAdapter
import app.article.card.ParallaxViewHolder
import app.article.card.SectionHeaderHolder
import app.feed.item2.ArticleItem
import app.feed.item2.FeedItem2
import app.seltanix.handlers.ArticleActionListener
import app.seltanix.handlers.FlowBlockListener
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.article.actions.model.PageSet
import app.feed.DataProvider
import app.feed.ReadLaterFeedFactory
import app.feed.item.FlowItem as FeedItemWrapper
import app.reader.ui.Destination
import app.feed.decor.FeedEdgeDecoration
import app.utils.JsonUtils as FlowUtils

class HomeController : IssueOpenerFragment(), ArticleActionListener {

    /**
     * Built in refreshList when missing, and replaced with a new instance on each forced refresh.
     */
    var adapter: HomeAdapter? = null
    /**
     * Cleared at the start of every refreshList and in onDestroyView, so subscriptions tied to an
     * older adapter or RecyclerView do not stay alive.
     */
    var disposables = CompositeDisposable()
    /**
     * Holds only the event bus subscription made in onCreateView; refreshList never clears it, so
     * it survives forced refreshes.
     */
    val busDisposables = CompositeDisposable()
    var viewModel: LibraryViewModel? = null
    var isLargeScreen = false
    var dataProvider: DataProvider
    /**
     * Set when the downloaded screen is opened or an ArticleEvent arrives while detached; onAttach
     * reads and resets it to force a full refresh.
     */
    var pendingReload = false
    /**
     * Compared in onAttach with the current service's id; any change, including to or from null,
     * triggers a full rebuild.
     */
    var serviceId: Long? = null
    private var scrollListener: ToolbarScrollListener? = null

    /**
     * dataProvider has no initializer, so it must be assigned here before any method runs.
     */
    init {
        val service = ServiceLocator.getInstance().getServiceManager().getCurrentService()
        serviceId = service?.id
        dataProvider = ReadLaterFeedFactory.create()
    }

    /**
     * Moves the toolbar with the scroll and shows stickyView once the bookmarks header at position
     * 2 has scrolled out of view.
     */
    class ToolbarScrollListener(val toolbar: Toolbar,
                                val stickyView: View) : RecyclerView.OnScrollListener() {
        /**
         * Running sum of every dy seen by this listener; it starts at 0 whenever refreshList
         * installs a new listener.
         */
        var scrollOffset = 0
        val scrollThreshold = NewsApi.dpToPx(16)
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // Position 2 is the bookmarks header; findViewByPosition returns null when that row is
            // not laid out, which counts as scrolled past.
            val secondViewVisible = layoutManager.findViewByPosition(2)
            val isTop = secondViewVisible == null || secondViewVisible.top <= 0
            // Example: first visible position 3 with row 2 recycled gives isTop true, so the
            // sticky copy of the header is shown and the toolbar is left alone.
            val isStickyViewShown = firstVisiblePosition >= 2 && isTop
            stickyView.visibility = if (isStickyViewShown) View.VISIBLE else View.INVISIBLE
            if (!isStickyViewShown) {
                val toolbarHeight = toolbar.height.toFloat()
                // Scrolling content up pushes the toolbar up by dy with no lower bound; the
                // overshoot is clamped only on the next downward scroll.
                if (dy > 0) {
                    toolbar.translationY = toolbar.translationY - dy
                } else {
                    // Example with toolbar height 56 and translationY -200: this clamps to -56,
                    // and dy -10 then gives min(-46, 0) = -46, so the toolbar slides back in step
                    // with the scroll and stops at 0.
                    if (Math.abs(toolbar.translationY) > toolbarHeight) {
                        toolbar.translationY = -toolbarHeight
                    }
                    if (toolbar.translationY < 0) {
                        toolbar.translationY = Math.min(toolbar.translationY - dy, 0f)
                    }
                    // The background is chosen only in this branch, so it changes when scrolling
                    // back or when dy is 0, never while scrolling content up.
                    toolbar.setBackgroundResource(if (scrollOffset < scrollThreshold) {
                        R.color.viewcontroller_bg
                    } else {
                        R.color.toolbar_bg_scrolled
                    })
                }
            }
        }
    }

    /**
     * Receives each emission of the adapter's pageSubject and redraws the bookmarks header
     * divider, but only when that header's holder is currently laid out.
     */
    private class BookmarksRefreshConsumer(private val adapterRef: HomeAdapter, private val controller: HomeController, isReloadForced: Boolean,
                                           actions: ToolbarActionsView, private val recycler: RecyclerView, toolbar: Toolbar,
                                           stickyContainer: View) : Consumer<Pair<*, *>> {
        override fun accept(pair: Pair<*, *>) {
            val viewHolder = recycler.findViewHolderForAdapterPosition(adapterRef.bookmarsHeaderPosition)
            if (viewHolder != null) {
                controller.adapter?.updateBookmarksHeader(viewHolder as ParallaxViewHolder<*>)
            }
        }
    }

    /**
     * Runs on every emission of the downloaded items stream so the downloaded header's action
     * reflects the new list size.
     */
    private class DownloadedHeaderConsumer(private val adapterRef: HomeAdapter, private val controller: HomeController, isReloadForced: Boolean,
                                           actions: ToolbarActionsView, private val recycler: RecyclerView, toolbar: Toolbar,
                                           stickyContainer: View) : Consumer<List<*>> {
        override fun accept(downloadedItems: List<*>) {
            val viewHolder = recycler.findViewHolderForAdapterPosition(adapterRef.downloadedHeaderPosition)
            if (viewHolder != null) {
                controller.adapter?.updateDownloadedHeader(viewHolder as ParallaxViewHolder<*>)
            }
        }
    }

    /**
     * Same refresh as DownloadedHeaderConsumer, triggered by changes of the visible-count stream,
     * since the header's action depends on both values.
     */
    private class VisibleItemsConsumer(private val adapterRef: HomeAdapter, private val controller: HomeController, isReloadForced: Boolean,
                                       actions: ToolbarActionsView, private val recycler: RecyclerView, toolbar: Toolbar,
                                       stickyContainer: View) : Consumer<Int> {
        override fun accept(visibleCount: Int) {
            val viewHolder = recycler.findViewHolderForAdapterPosition(adapterRef.downloadedHeaderPosition)
            if (viewHolder != null) {
                controller.adapter?.updateDownloadedHeader(viewHolder as ParallaxViewHolder<*>)
            }
        }
    }

    /**
     * Puts three fixed rows ahead of the rows loaded by ArticleListAdapter, and shifts article
     * positions from the base class by headerCount.
     */
    class HomeAdapter(val isLargeScreen: Boolean, provider: DataProvider, context: Context,
                      listener: FlowBlockListener, val downloadedViewModel: LibraryViewModel
    ) : ArticleListAdapter(provider, ArticleFeedDelegate(), listener, null,
            PreviewSizer(context, 0, 0), ArticleHtmlController.ViewMode.TopNews, false, null,
            NoBookmarksItem()) {

        /**
         * Must equal the number of rows added in init; indexOfItem and refreshArticle both rely on
         * it.
         */
        val headerCount = 3
        val bookmarsHeaderPosition = 2
        /**
         * reloadFrom(reloadPosition) rebinds every row from index 4 to the end.
         */
        val reloadPosition = 4
        val downloadedHeaderPosition: Int
            get() = 0
        private val mData get() = items

        /** Rows from the position on are bound again. */
        fun reloadFrom(position: Int) = notifyItemRangeChanged(position, itemCount - position)

        /**
         * The order of these three adds fixes downloadedHeaderPosition at 0 and
         * bookmarsHeaderPosition at 2; reordering them breaks both header updates.
         */
        init {
            mData.add(FeedItemWrapper(FeedItem2(FeedItem2.FeedType.DOWNLOADED)))
            mData.add(FeedItemWrapper(DownloadedItemModel(downloadedViewModel)))
            mData.add(FeedItemWrapper(FeedItem2(FeedItem2.FeedType.BOOKMARKS)))
            // loadNextPage is called at construction, so the first page is requested as soon as
            // the adapter exists.
            prefetchThreshold = -1
            loadNextPage()
        }

        /**
         * On large screens every wrapper in a loaded page gets type 1; otherwise the base class
         * picks the layout.
         */
        override fun applyItemLayout(result: List<FeedItemWrapper>): List<FeedItemWrapper> {
            if (isLargeScreen) {
                for (wrapper in result) {
                    wrapper.setType(1)
                }
                return result
            }
            return super.applyItemLayout(result)
        }

        /**
         * Does nothing on large screens or when row 2 is not the bookmarks header, so the divider
         * keeps whatever state it had.
         */
        fun updateBookmarksHeader(holder: ParallaxViewHolder<*>) {
            val headerItem = mData[bookmarsHeaderPosition].item
            if (!isLargeScreen && holder is SectionHeaderHolder) {
                if (headerItem is FeedItem2 && headerItem.type == FeedItem2.FeedType.BOOKMARKS) {
                    // Example: with only the three fixed rows, size is 3, nextItem is null and the
                    // divider is hidden; it is shown only when an ArticleItem follows directly.
                    val nextItem = if (bookmarsHeaderPosition + 1 < mData.size)
                        mData[bookmarsHeaderPosition + 1].item else null
                    holder.setBottomDividerVisible(nextItem != null && nextItem is ArticleItem)
                }
            }
        }

        // The header's action is only shown when more items are downloaded than are visible
        fun updateDownloadedHeader(holder: ParallaxViewHolder<*>) {
            val firstItem = mData[downloadedHeaderPosition].item
            if (holder is SectionHeaderHolder) {
                if (firstItem is FeedItem2 && firstItem.type == FeedItem2.FeedType.DOWNLOADED) {
                    val downloadedItems = downloadedViewModel.downloadedItems.value
                    // Both values must be present; example: 5 downloaded items with 4 visible
                    // shows and enables the action, while 5 with 5 hides and disables it.
                    val isVisible = if (downloadedItems != null && downloadedViewModel.visibleItems.value != null) {
                        downloadedItems.size > (downloadedViewModel.visibleItems.value ?: 2)
                    } else {
                        false
                    }
                    holder.actionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
                    holder.actionButton.isEnabled = isVisible
                }
            }
        }

        /**
         * Example: a base index of 0 becomes 3, the first row after the fixed headers.
         */
        override fun indexOfItem(article: Article?): Int {
            val position = super.indexOfItem(article)
            return position + headerCount
        }

        /**
         * Header rows get their extra state after the base binding, so that binding cannot
         * overwrite the divider or action button.
         */
        override fun bindItem(holder: ParallaxViewHolder<*>, position: Int) {
            super.bindItem(holder, position)
            if (position == downloadedHeaderPosition) {
                updateDownloadedHeader(holder)
            }
            if (position == bookmarsHeaderPosition) {
                updateBookmarksHeader(holder)
            }
        }
    }

    /**
     * Forced mode makes a new data provider, view model lookup and adapter; otherwise existing
     * objects are reused and only subscriptions, decorations, listener and layout manager are
     * rebuilt.
     */
    fun refreshList(isReloadForced: Boolean, recycler: RecyclerView, toolbar: Toolbar, actions: ToolbarActionsView, stickyContainer: View) {
        if (isReloadForced) {
            dataProvider = ReadLaterFeedFactory.create()
        }
        if (viewModel == null || isReloadForced) {
            viewModel = ViewModelProvider(getViewModelStore(), ViewModelProvider.AndroidViewModelFactory(activity!!.application))
                    .get(LibraryViewModel::class.java)
        }
        // Clearing first keeps repeated calls from stacking consumers that point at an older
        // adapter or views.
        disposables.clear()
        viewModel?.let {
            actions.bindModel(it)
            // The toolbar actions view is shown only while loadingState emits true.
            disposables.add(it.loadingState.subscribe({ isEditMode -> actions.visibility =
                    if (isEditMode) View.VISIBLE else View.GONE }))
        }
        if (adapter == null || isReloadForced) {
            adapter = HomeAdapter(isLargeScreen, dataProvider, recycler.context, this, viewModel!!)
        }
        if (adapter != null) {
            // These three subscriptions keep the downloaded and bookmarks headers in sync with
            // page loads and the view model's item and count streams; the view-model streams are
            // observed on the main thread because the consumers touch views.
            disposables.add(adapter!!.pageSubject.subscribe(
                    HomeController.BookmarksRefreshConsumer(adapter!!, this, isReloadForced, actions, recycler, toolbar, stickyContainer)))
            disposables.add(viewModel!!.downloadedItems.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    HomeController.DownloadedHeaderConsumer(adapter!!, this, isReloadForced, actions, recycler, toolbar, stickyContainer)))
            disposables.add(viewModel!!.visibleItems.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    HomeController.VisibleItemsConsumer(adapter!!, this, isReloadForced, actions, recycler, toolbar, stickyContainer)))
        }
        val typedValue = TypedValue()
        // Example: a column count of 3 gives the decoration 3 columns on large screens and 1
        // otherwise, while the grid below always gets 3 spans and the span lookup decides each
        // row's width.
        recycler.resources.getValue(R.integer.rss_column_count, typedValue, true)
        val columnCount = if (isLargeScreen) typedValue.data else 1
        LibraryHelper.removeAllDecoration(recycler)
        scrollListener?.let { recycler.removeOnScrollListener(it) }
        // The previous decorations and scroll listener are removed first, so repeated refreshes
        // do not stack them.
        recycler.addItemDecoration(FeedEdgeDecoration(columnCount, adapter!!.headerCount))
        scrollListener = ToolbarScrollListener(toolbar, stickyContainer)
        recycler.addOnScrollListener(scrollListener!!)

        // A new layout manager is built on every call, so the scroll position is not carried over
        // from the previous one.
        val manager = GridLayoutManager(recycler.context, typedValue.data)
        adapter?.let {
            manager.spanSizeLookup = FlowUtils.createSpanSizeLookup(isLargeScreen, it, typedValue.data)
        }
        recycler.layoutManager = manager
        // Set after the layout manager so the adapter's first layout already uses the span lookup.
        recycler.adapter = adapter
    }

    override fun onCloseRequested() {
        pageController.openLocalStore(dialogRouter)
    }

    /**
     * With an authorized service the bookmark is toggled and the row redrawn on success and on
     * error, the error also showing a toast; without one, the bookmarks view of the local store is
     * opened. A null article with an authorized service does nothing.
     */
    override fun onArticleLongPressed(article: Article?, anchor: View?) {
        val service = ServiceLocator.getInstance().getServiceManager().getCurrentService()
        if (service != null && FlowUtils.isAuthorized(service)) {
            if (article != null) {
                FlowUtils.toggleBookmark(service, article) {
                    refreshArticle(this, article)
                }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                    refreshArticle(this, article)
                }, { t ->
                    refreshArticle(this, article)
                    Toast.makeText(applicationContext, R.string.error_network_error, Toast.LENGTH_SHORT).show() })
            }
        } else {
            ServiceLocator.getInstance().getNavigator().openLocalStoreBookmarks(dialogRouter, false, false, null)
        }
    }

    override fun openArticleSection(article: Article?, topImage: Page?) {
        if (article != null) {
            // The trailing callback rebinds rows from reloadPosition on, so changes made on the
            // detail screen show up on return.
            pageController.openArticleDetail(dialogRouter, article, topImage, dataProvider, null,
                    null) {
                adapter?.let {
                    it.reloadFrom(it.reloadPosition)
                }
            }
        } else {
            Toast.makeText(applicationContext, R.string.error_missing_or_corrupted_files, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onNewspaperStateChanged(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {
        // Passes openOnReady as the request's open flag and marks it as coming from an issue
        // before handing it to LibraryHelper.
        val request = OpenIssueRequest(newspaperInfo).apply { open = openOnReady; fromIssue = true }
        LibraryHelper.openOrFetchIssue(activityAsBase, request, null)
    }

    override fun showArticleMenu(type: FeedItem2.FeedType, view: View) {
    }
    /**
     * Only the DOWNLOADED type navigates; pendingReload is set first so returning to this screen
     * forces a full refresh in onAttach.
     */
    override fun showArticleDetails(type: FeedItem2.FeedType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        if (type == FeedItem2.FeedType.DOWNLOADED) {
            pendingReload = true
            val navigator = ServiceLocator.getInstance().getNavigator()
            val controllerClass = navigator.getDownloadedControllerClass()
            controllerClass?.let {
                navigator.navigateTo(router, it, null)
            }
        }
    }

    override fun onAttach(view: View) {
        ServiceLocator.getInstance().getNavigator().setNavigationButtonActive(this, BaseNavigator.NavItem.MY_LIBRARY)
        val previousServiceId = serviceId
        serviceId = ServiceLocator.getInstance().getServiceManager().getCurrentService()?.id
        // A changed service or a pending flag rebuilds adapter, provider and subscriptions;
        // otherwise rows from reloadPosition on are just rebound.
        if (previousServiceId != serviceId || pendingReload) {
            pendingReload = false
            refreshList(true, view.findViewById(R.id.recycler_view), view.findViewById(R.id.toolbar),
                    view.findViewById(R.id.toolbar_actions), view.findViewById(R.id.sticky_container))
        } else {
            adapter?.let {
                it.reloadFrom(it.reloadPosition)
            }
        }
        // A new PreviewSizer is built from the attached view's context on every attach.
        adapter?.displayConfig = PreviewSizer(view.context, 0, 0)
        val webView: WebViewerLayout? = view.findViewById<KyMWebViewerLayout>(R.id.webView)
        webView?.loadPageContent(Destination.LIBRARY)
        // The base onAttach runs only after the list and web header are refreshed.
        super.onAttach(view)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Both sets are cleared here; onCreateView and refreshList subscribe again when a new view
        // is built.
        busDisposables.clear()
        disposables.clear()
    }

    override fun onNavigateUp() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return
        // Example: a height of 800 and an offset of 4500 exceed 4000, so the list jumps to the top
        // instead of animating through many rows.
        if (recyclerView.computeVerticalScrollOffset() > recyclerView.height * 5) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)
        // App bar and toolbar start hidden, and the list loses its padding and scrolling behavior,
        // so it fills the screen unless the web header is enabled.
        view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        view.findViewById<View>(R.id.toolbar).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.recycler_view).setPadding(0, 0, 0, 0)
        (view.findViewById<RecyclerView>(R.id.recycler_view).layoutParams as CoordinatorLayout.LayoutParams).setBehavior(null)
        // With the web header on, the app bar and web view are shown, the collapsing toolbar is
        // hidden, and ScrollingViewBehavior places the list below the app bar.
        if (ServiceLocator.getInstance().getAppConfiguration().myLibrary.webHeaderEnabled) {
            view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.webView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            (view.findViewById<RecyclerView>(R.id.recycler_view).layoutParams as CoordinatorLayout.LayoutParams)
                    .setBehavior(AppBarLayout.ScrollingViewBehavior())
        }
        // The sticky header reuses the section header holder bound as the bookmarks section, with
        // its divider hidden.
        SectionHeaderHolder(view.findViewById(R.id.sticky_header)).apply {
            bindSection(FeedItem2.FeedType.BOOKMARKS, this@HomeController)
            setBottomDividerVisible(false)
        }
        // Must be set before refreshList, which passes it to the adapter and uses it for columns
        // and span sizes.
        isLargeScreen = NewsApi.isTablet()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        refreshList(false, recyclerView, view.findViewById(R.id.toolbar),
                view.findViewById(R.id.toolbar_actions), view.findViewById(R.id.sticky_container))
        // Events received while detached only set pendingReload, so the next onAttach does a full
        // rebuild instead of touching a detached list.
        busDisposables.add(EventBus.instance.listen(ArticleEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<ArticleEvent> {
                    if (!isAttached()) {
                        pendingReload = true
                    } else {
                        refreshArticle(this, it.article)
                    }
                }))
        return view
    }

    /**
     * From here to onDone every override has an empty body, so those callbacks have no effect on
     * this screen.
     */
    override fun onArticleRemoved(article: Article?) {
    }

    override fun onTocRequested() {
    }

    override fun onArticleBookmarked(article: Article?, comment: Comment?) {
    }

    override fun onNavigationRequested() {
    }

    override fun onDownloadChanged(opinion: Opinion?) {
    }

    override fun onArticleShown(article: Article?, anchor: View?) {
    }

    override fun onSectionChanged(section: ArticleSection?) {
    }

    override fun onArticleSelected(article: Article?) {
        // noop
    }

    override fun onQueryChanged(opinionTrend: String?) {
    }

    override fun onProfileRequested(profileName: String?) {
    }

    override fun onArticleShared(article: Article?, postId: String?) {
    }

    override fun onPhotoRequested() {
    }

    override fun onGalleryRequested() {
    }

    override fun onRefreshRequested() {
    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {
    }

    override fun onSectionOpened(pageSet: PageSet?, anchor: View?) {
    }

    override fun onLoadingChanged(onlyAddInterests: Boolean) {
    }

    override fun onCollectionsLoaded(profile: String?, collections: List<Collection>?, collection: Collection?) {
    }

    override fun onArticleSaved(article: Article?) {
    }

    override fun onLabelChanged(label: String?) {
    }

    override fun openUrl(url: String?) {
    }

    override fun onDone(str: String?) {
    }

    companion object {
        /**
         * Redraws one article row, or every row after the headers when the article is null; does
         * nothing without an adapter.
         */
        private fun refreshArticle(controller: HomeController, article: Article?) {
            val localAdapter = controller.adapter ?: return
            if (article != null) {
                val position = localAdapter.indexOfItem(article)
                // position 0 is the downloaded header
                if (position > 0 && position < localAdapter.itemCount) {
                    val holder = controller.view?.findViewById<RecyclerView>(R.id.recycler_view)
                            ?.findViewHolderForAdapterPosition(position)
                    // A laid-out holder is rebound directly; otherwise the row is marked changed
                    // and bound when it next appears.
                    if (holder is ParallaxViewHolder<*>) {
                        localAdapter.bindItem(holder, position)
                    } else {
                        localAdapter.notifyItemChanged(position)
                    }
                }
            } else {
                val i = localAdapter.headerCount
                // Example: itemCount 10 and headerCount 3 notify 7 rows starting at index 3,
                // leaving the fixed rows untouched.
                if (localAdapter.itemCount > i) {
                    localAdapter.notifyItemRangeChanged(i, localAdapter.itemCount - i)
                }
            }
        }
    }
}

/**
 * These private aliases map the names used above onto the underlying members, so the aliases
 * change when those members are renamed.
 */
private val FeedItemWrapper.item get() = source
private val LibraryViewModel.downloadedItems get() = itemsState
private val LibraryViewModel.visibleItems get() = columnCountState
private val SectionHeaderHolder.actionButton get() = labelView
