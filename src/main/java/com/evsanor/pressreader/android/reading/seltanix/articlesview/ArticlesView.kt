/*
 * Shows a swipeable, page-snapping list of articles with a shared top toolbar, bottom toolbar,
 * tools block and page-preview thumbnail, and keeps those controls in step with whichever article
 * is on screen. openArticle builds a fresh adapter and registers a page-change callback. On each
 * settled page change, that callback stops the old article view's tracker, picks the new current
 * view, updates the ad slot and calls updateArticleNavigation. That method rebinds the preview,
 * the tools block and the next/prev menu items. The adapter reads service, mode and
 * postTranslation when it is built, so set those before calling openArticle.
 */
package com.evsanor.pressreader.android.reading.seltanix.articlesview

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ads.slot.AdSlot
import app.article.loader.ArticleLoader
import pdf.scope.ArticleScope
import app.articles.feed.AdsHideObserver
import app.articles.feed.AdsShowObserver
import app.articles.feed.ArticleActionClickListener
import app.articles.feed.ArticleDetailsProvider
import app.articles.feed.ArticleListObserver
import app.articles.feed.ArticleToolsCallback
import app.articles.feed.ArticlesAdapter
import app.articles.feed.ArticlesViewModel
import app.articles.feed.ServiceObserver
import app.di.ServiceLocator
import app.features.NewsApi
import app.issue.parse.Article
import app.list.scroll.RecyclerPagerCallback
import app.reading.webbridge.ArticleHtmlController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock
import com.evsanor.stlouis.android.hc.R
import androidx.recyclerview.widget.PagerSnapHelper

class ArticlesView(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ArticlesViewModel,
    @JvmField val advertisementFramework: AdSlot
) : FrameLayout(context, null) {
    /**
     * When true, page changes are neither tracked nor acted on, and setArticles keeps the adapter
     * in single mode.
     */
    @JvmField var locked: Boolean = false
    var onArticleSelectedListener: OnArticleSelectedListener? = null
    var listener: ArticleDetailsView.ArticleDetailsListener? = null
    var pdfDocumentController: ArticleScope? = null
    /**
     * The newspaperMode and explicitHashtag values are read only when getDetailsView builds a
     * view, so changing them later does not reach views that already exist.
     */
    var newspaperMode: Boolean = false
    var explicitHashtag: String? = null
    @JvmField val toolbar: Toolbar
    /**
     * Currently visible main article view.
     */
    val currentView: ArticleDetailsView?
        get() = this.currentArticleView
    @JvmField val bottomToolbar: View
    val articleToolsBlock: ArticleToolsBlock
    private val pagePreview: AnimatedPagePreview
    val animatedPagePreview: AnimatedPagePreview
        get() = this.pagePreview
    @JvmField val articles: RecyclerView
    var service: Service? = null

    // translation
    var postTranslation: ArticleLoader.LoadCallback? = null

    /**
     * Passed on to the tools block each time updateArticleNavigation binds it.
     */
    private var onlineFeed: Boolean = false

    /**
     * Set by openArticle, then replaced by updateArticleNavigation with the article of the current
     * view.
     */
    @JvmField var article: Article? = null
    @JvmField val nextItem: MenuItem
    @JvmField val prevItem: MenuItem
    var mode: ArticleHtmlController.ViewMode = ArticleHtmlController.ViewMode.TopNews
    @JvmField var currentArticleView: ArticleDetailsView? = null
    /**
     * Starts true and is set again by scrollToMatchingArticle, so the next page change is tracked
     * as "navigate" instead of "swipe", after which it drops back to false.
     */
    private var navigating: Boolean = true
    val builder: ArticleDetailsProvider

    /**
     * With no adapter the right side is -1, so every position from -1 up returns false. With 10
     * items, positions 0 to 9 return true.
     */
    fun isValidPosition(position: Int): Boolean {
        return position < this.articles.adapter?.getItemCount() ?: run { -1 }
    }

    fun setOnlineFeed(onlineFeed: Boolean) {
        this.onlineFeed = onlineFeed
    }

    /**
     * An article missing from the presenter's list opens in single mode at DEFAULT_INDEX, and its
     * page changes are then ignored. Without a presenter the index falls back to 0.
     */
    fun openArticle(articleItem: Article) {
        this.article = articleItem
        this.pagePreview.setPdfDocumentController(pdfDocumentController)
        val position = (viewModel.presenter?.indexOfItem(articleItem) ?: run { 0 })
        val positionNotFound = position == -1
        // Marks the view model's connectedData when the article is not in the loaded list.
        if(positionNotFound) viewModel.connectedData.value = true
        articles.adapter = ArticlesAdapter(
            singleMode = positionNotFound,
            service = service,
            currentArticle = articleItem,
            mode = mode,
            articlesViewContract = builder,
            displayOptions = postTranslation
        )
        // Starts the new adapter with an empty list. Observers fill it later through setArticles.
        setArticles(emptyList())
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.articles))
        // Pages start at the article's index, or at DEFAULT_INDEX when it was not found.
        val callback = RecyclerPagerCallback(snapHelper, if (position == -1) DEFAULT_INDEX else position, articles.adapter, object : RecyclerPagerCallback.PageChangeListener {
            override fun onPositionChanged(from: Int, to: Int) {
                if (!positionNotFound && !locked) {
                    val currentArticle = article
                    if (currentArticle != null) {
                        // Direction example: going from 2 to 3 by hand records "swipe"/"left";
                        // after a toolbar button it records "navigate"/"forward".
                        if (!navigating) {
                            viewModel.trackEvent("swipe", if (to > from) "left" else "right", currentArticle)
                        } else {
                            viewModel.trackEvent("navigate", if (to > from) "forward" else "back", currentArticle)
                            navigating = false
                        }
                    }
                    // The view being left stops its tracker before the new one starts below, so
                    // only one tracker runs at a time.
                    val elt = currentArticleView
                    if (elt != null) {
                        elt.tracker.stop()
                    }
                    // The holder can be missing if the target page has not been laid out yet. The
                    // current view then becomes null, and the navigation update and tracker start
                    // are skipped.
                    val viewHolder = articles.findViewHolderForAdapterPosition(to)
                    currentArticleView = if (viewHolder is ArticlesAdapter.ArticleHolder) viewHolder.articleView
                    else null
                    // The id falls back from articleId to the article key to the hash of the
                    // article text, and ends at "0" when all are missing.
                    val articleId = currentArticle?.articleId ?: (currentArticle?.key ?: (currentArticle?.getArticleText()?.text?.hashCode() ?: 0).toString())
                    val frameworkService = advertisementFramework
                    // When the ad slot reports its limit, the view model's limitReached flag is
                    // raised.
                    if (frameworkService.isEnabled()) {
                        frameworkService.setArticleTitle(articleId)
                        if (frameworkService.isLimitReached()) {
                            viewModel.limitReached.value = true
                        }
                    }
                    val listener = this@ArticlesView.listener
                    if (listener != null) {
                        updateArticleNavigation(this@ArticlesView, listener, from, to, mode)
                    }
                    val selectedView = currentArticleView
                    if (selectedView != null) {
                        selectedView.tracker.start()
                        onArticleSelectedListener?.onArticleSelected(selectedView.getArticle())
                    }
                }
            }
        })
        this.articles.addOnScrollListener(callback)
    }

    /**
     * The item's action view must be an ImageView. Disabled items are drawn at alpha 127 of 255.
     */
    fun setMenuItemEnabled(item: MenuItem, enabled: Boolean) {
        (item.getActionView() as ImageView).run {
            setEnabled(enabled)
            setImageAlpha(if (enabled) 255 else 127)
        }
    }

    /**
     * Replaces the adapter's whole list and redraws every item. Without an ArticlesAdapter this
     * does nothing.
     */
    fun setArticles(articleList: List<Article>) {
        val adapter = this.articles.adapter as? ArticlesAdapter
        if (adapter != null) {
            adapter.articles.clear()
            adapter.articles.addAll(articleList)
            // Single mode is never switched off here: it stays on once set, and locked turns it
            // on.
            adapter.singleMode = adapter.singleMode || locked
            adapter.notifyDataSetChanged()
        }
    }

    private fun setAdapterService(service: Service?) {
        val adapter = articles.getAdapter()
        val adapterElt = adapter as? ArticlesAdapter
        if (adapterElt != null) {
            adapterElt.service = service
        }
    }

    interface OnArticleSelectedListener {
        fun onArticleSelected(articleItem: Article?)
    }

    /**
     * The layout must be inflated before the fields below are looked up, and the menu must be
     * inflated before its items are read.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.articles_view, this)
        this.toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        this.bottomToolbar = this.findViewById<View>(R.id.bottom_toolbar)
        this.articleToolsBlock = this.findViewById<ArticleToolsBlock>(R.id.article_tools_block)
        this.pagePreview = this.findViewById<AnimatedPagePreview>(R.id.page_preview)
        this.articles = this.findViewById<RecyclerView>(R.id.articles)
        toolbar.inflateMenu(R.menu.article_menu)

        val menu = this.toolbar.getMenu()
        this.nextItem = menu.findItem(R.id.toolbar_btn_next).apply {
            val button = (this.getActionView() as ImageView)
            button.setImageDrawable(this.getIcon())
            // Kind 0 means next and kind 1 means previous in NavigationClickListener.
            button.setOnClickListener(NavigationClickListener(0, this@ArticlesView))
        }

        this.prevItem = menu.findItem(R.id.toolbar_btn_prev).apply {
            val button = (this.getActionView() as ImageView)
            button.setImageDrawable(this.getIcon())
            button.setOnClickListener(NavigationClickListener(1, this@ArticlesView))
        }
        // These observers are tied to lifecycleOwner, and each one receives this view to act on.
        viewModel.articles.observe(lifecycleOwner, ArticleListObserver<Any>(this))
        viewModel.service.observe(lifecycleOwner, ServiceObserver<Any>(this))
        viewModel.connected.observe(lifecycleOwner, AdsHideObserver<Any>(this))
        viewModel.loading.observe(lifecycleOwner, AdsShowObserver<Any>(this))

        this.builder = object : ArticleDetailsProvider() {
            /**
             * Initializes ArticleDetailsView for the [ArticlesAdapter]
             *
             * @return [ArticleDetailsView] instance
             * @see ArticlesAdapter
             */
            override fun getDetailsView(): ArticleDetailsView {
                // Each new view takes the settings as they are at this moment, along with the
                // shared toolbars.
                val articleView = ArticleDetailsView(context, null, toolbar, bottomToolbar)
                articleView.setNewspaperMode(newspaperMode)
                articleView.setPdfController(pdfDocumentController)
                articleView.setExplicitHashtag(explicitHashtag)
                articleView.setPdfController(pdfDocumentController)
                articleView.setListener(listener)
                return articleView
            }

            override fun showDetailsAt(view: View, pos: Int) {
                // Paging example: with 20 source items, showing position 17 or later triggers
                // loadNextPage. It is posted, so it runs after this call returns.
                viewModel.presenter?.let { presenter ->
                    // load the next page when close to the end of the list
                    if (pos >= presenter.source.items.size - 3) {
                        view.post { presenter.loadNextPage() }
                    }
                }

                // Only the first view shown becomes current here; later changes come from the page
                // callback in openArticle. Pending translation display options are cleared at that
                // point.
                if (currentArticleView == null) {
                    postTranslation = null
                    currentArticleView = view as ArticleDetailsView
                    if (currentArticleView != null) {
                        // The update is posted and uses from equal to to, so the delta is 0 and
                        // the preview appears without animation.
                        currentArticleView?.post {
                            val listener = this@ArticlesView.listener
                            if (listener != null) {
                                updateArticleNavigation(
                                    view = this@ArticlesView,
                                    listener = listener,
                                    from = pos,
                                    to = pos,
                                    mode = mode
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0

        /**
         * Hides every ad element, shows the progress indicator and makes both toolbars visible.
         */
        @JvmStatic
        fun showProgressHideAds(view: ArticlesView) {
            view.findViewById<View>(R.id.adFrameLayout).visibility = View.GONE
            view.findViewById<View>(R.id.adClose).visibility = View.GONE
            view.findViewById<View>(R.id.progress).visibility = View.VISIBLE
            view.findViewById<View>(R.id.adFrame).visibility = View.GONE
            view.bottomToolbar.visibility = View.VISIBLE
            view.toolbar.visibility = View.VISIBLE
        }

        /**
         * Does nothing when there is no current article view. Otherwise it syncs the article,
         * preview, tools block and menu items to that view, passing from and to into the click and
         * tools callbacks.
         */
        @JvmStatic
        fun updateArticleNavigation(
            view: ArticlesView,
            listener: ArticleDetailsView.ArticleDetailsListener,
            from: Int,
            to: Int,
            mode: ArticleHtmlController.ViewMode
        ) {
            val articleView = view.currentArticleView
            if (articleView != null) {
                val article = articleView.getArticle()
                view.article = article
                // The service is looked up by the article issue's service name. When none is
                // found, the preview is left as it is.
                val serviceManager = ServiceLocator.getInstance().serviceManager
                val service = serviceManager.getService(
                    article?.issue?.issueData?.serviceName
                )
                view.pagePreview.setOnClickListener(
                    ArticleActionClickListener(
                        view,
                        listener,
                        to,
                        from,
                        mode
                    )
                )
                view.currentArticleView?.setupCoordinator(view.toolbar)
                val toolsBlock = view.articleToolsBlock
                val article2 = view.article
                val onlineFeed = view.onlineFeed
                val toolsCallback = ArticleToolsCallback(service, view, listener, to, from, mode)
                toolsBlock.bind(article2, onlineFeed, service, toolsCallback)
                val delta = to - from
                if (service != null) {
                    val article1: Article = articleView.getArticle()
                    val issue = article1.issue
                    // A bottom toolbar pushed down (translationY above 0) also makes the preview
                    // change instantly.
                    var instant = view.bottomToolbar.translationY > 0
                    var hidePreview = true
                    if (issue != null) {
                        // Offline means there is no network and the mode is Profile or TopNews. In
                        // that case the preview is hidden instead of updated.
                        val offline = (!NewsApi.isNetworkConnected()
                                && (mode == ArticleHtmlController.ViewMode.Profile || mode == ArticleHtmlController.ViewMode.TopNews))
                        if (!offline) {
                            // When the preview was hidden, 100 dp of right padding
                            // makes room for it, and it appears without animation.
                            if (view.pagePreview.getVisibility() == View.GONE) {
                                val articleToolsBlock2 = view.articleToolsBlock
                                val paddingLeft = view.articleToolsBlock.getPaddingLeft()
                                val paddingTop = view.articleToolsBlock.getPaddingTop()
                                val dpToPx = NewsApi.dpToPx(100)
                                val paddingBottom = view.articleToolsBlock.getPaddingBottom()
                                articleToolsBlock2.setPadding(paddingLeft, paddingTop, dpToPx, paddingBottom)
                                instant = true
                            }
                            // Example: moving from 3 to 4 gives delta 1, so the preview slides
                            // forward and animates unless it is shown instantly. Moving from 4 to
                            // 3 goes back.
                            val skipAnimation = delta == 0 || instant
                            val forward = delta > 0
                            if (view.article != null && view.article!!.page != null) {
                                view.pagePreview.showPage(
                                    article1,
                                    issue.getPageUrl(
                                        service,
                                        article1.page.pageNumber
                                    ), forward, !skipAnimation
                                )
                            }
                            hidePreview = false
                        }
                    }
                    // Reached when the issue is missing or the view is offline. 8 is the value of
                    // View.GONE.
                    if (hidePreview) {
                        view.pagePreview.animateVisibility(8, 500, 1.0f, 0.0f)
                        // The right padding is set equal to the left padding, which takes back the
                        // 100 dp added for the preview.
                        view.articleToolsBlock.setPadding(
                            view.articleToolsBlock.getPaddingLeft(),
                            view.articleToolsBlock.getPaddingTop(),
                            view.articleToolsBlock.getPaddingLeft(),
                            view.articleToolsBlock.getPaddingBottom()
                        )
                    }
                }
                // Previous is enabled from position 1 on, and next follows isValidPosition.
                view.setMenuItemEnabled(view.prevItem, to > 0)
                val menuItem = view.nextItem
                val enabled = view.isValidPosition(to)
                view.setMenuItemEnabled(menuItem, enabled)
            }
        }

        @JvmStatic
        fun applyService(view: ArticlesView, service: Service?) {
            view.setAdapterService(service)
        }

        /**
         * Looks up the current article's index (0 without a presenter) and scrolls by offset only
         * if the predicate accepts that index. Example: index 5 with offset 1 scrolls to 6.
         */
        @JvmStatic
        fun scrollToMatchingArticle(view: ArticlesView, function: ((Int) -> Boolean), offset: Int) {
            val article = view.article
            if (article == null) return
            val position = (view.viewModel.presenter?.indexOfItem(article) ?: run { 0 })
            if (function.invoke(position)) {
                // Setting this flag makes the resulting page change be tracked as a "navigate"
                // event.
                view.navigating = true
                view.articles.smoothScrollToPosition(position + offset)
            }
        }
    }
}
