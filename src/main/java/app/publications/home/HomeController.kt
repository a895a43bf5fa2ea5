/*
 * Shows a hub of publications and feed items in a grid RecyclerView. A HubFlowAdapter supplies the
 * rows and a HubViewModel supplies the data, and onCreateView builds the adapter, grid, toolbar
 * and LiveData observers. onAttach adds Rx subscriptions to one CompositeDisposable, which
 * onDetach clears and onDestroy disposes. Taps and menu requests go through pageController to open
 * issues, lists, channel and collection pickers. Their results come back through onActivityResult
 * and handleActivityResult, matched by the companion's request codes. The companion's
 * updateArticle rebinds or invalidates rows after bookmark changes and article events.
 */
package app.publications.home

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.issue.parse.Article
import app.issue.parse.Page
import app.article.card.ParallaxViewHolder
import app.seltanix.handlers.ArticleActionListener
import app.reader.client.main.ui.feed.model.ArticleSection
import app.article.actions.comments.Comment
import app.article.actions.model.PageSet
import app.deviceid.AppSettings
import app.events.EventBus
import app.feed.DataProvider
import app.feed.EmptyDataProvider
import app.feed.FeedHolder
import app.feed.holder.SectionHeaderViewHolder
import app.feed.item2.FeedItem2
import app.fragments.webviewer.ActivityResultHandler
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PopupController
import app.hub.flow.HubFlowAdapter
import app.hub.load.HubViewModel
import app.hub.load.HubViewModelContract
import app.torsatra.BaseNavigator
import app.opinion.Opinion
import app.opinion.ui.FallbackPreviewSizer
import app.opinion.ui.PreviewSizer
import app.reader.ui.Destination
import app.feed.decor.FeedEdgeDecoration
import app.di.ServiceLocator
import app.features.NewsApi
import app.ui.stickyheader.StickyHeaderScrollListener
import app.ui.calendar.CalendarPopup
import app.article.share.LibraryHelper
import app.core.dialogs.events.ArticleEvent
import app.logging.AppLog
import app.utils.JsonUtils
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import unnamed.ToolbarStateObserver
import unnamed.ViewClickHandler

class HomeController : BaseController, ArticleActionListener, ActivityResultHandler {
    /**
     * The listener callbacks from here through onArticleSelected have empty bodies, so this
     * controller takes no action for those events.
     */
    override fun onLoadingChanged(onlyAddInterests: Boolean) {}

    override fun onCollectionsLoaded(profile: String?, collections: List<Collection>?, collection: Collection?) {}

    override fun onSectionChanged(section: ArticleSection?) {}

    override fun onArticleLongPressed(mArticle: Article?, anchor: View?) {}

    override fun onSectionOpened(pageSet: PageSet?, anchor: View?) {}

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, currentArticle: Article?) {}

    override fun onNavigationRequested() {}

    override fun onPhotoRequested() {}

    override fun onCloseRequested() {}

    override fun onArticleRemoved(article: Article?) {}

    override fun onTocRequested() {}

    override fun onDownloadChanged(opinion: Opinion?) {}

    override fun onGalleryRequested() {}

    override fun onNewspaperStateChanged(newspaperInfo: NewspaperInfo?, openOnReady: Boolean) {}

    override fun onArticleShared(article: Article?, postId: String?) {}

    override fun onQueryChanged(opinionTrend: String?) {}

    override fun onProfileRequested(profileName: String?) {}

    override fun onArticleSaved(article: Article?) {}

    override fun onLabelChanged(label: String?) {}

    override fun openUrl(url: String?) {}

    override fun onDone(str: String?) {}

    override fun onArticleBookmarked(article: Article?, comment: Comment?) {}

    override fun onArticleSelected(article: Article?) {}

    /**
     * Read from the "no_feed" argument in every constructor. When true, the toolbar shows the
     * "other issues" title and a back arrow, and the data source is an EmptyDataProvider.
     */
    @JvmField val noFeed: Boolean
    @JvmField var recyclerView: RecyclerView? = null

    @JvmField var loadingStatusView: LoadingStatusView? = null
    @JvmField var onboardingContainer: ViewGroup? = null

    /**
     * Chosen once at construction: the shared FeedHolder.currentFeed normally, or an
     * EmptyDataProvider for the active service when noFeed is set. In the noFeed case the !!
     * throws if there is no active service.
     */
    @JvmField val dataSource: DataProvider

    /**
     * Assigned in onCreateView. Methods that read it, such as handleActivityResult and
     * showArticleDetails, throw UninitializedPropertyAccessException if they run before the first
     * view is created.
     */
    lateinit var model: HubViewModelContract

    var useTabletLayout: Boolean = false
    /**
     * Created on the first onCreateView and kept when the view is destroyed, so a recreated view
     * reuses the same adapter and its data.
     */
    @JvmField var rssAdapter: HubFlowAdapter? = null

    val appConfig = ServiceLocator.getInstance().appConfiguration
    /**
     * These defaults are replaced in onCreateView by the dimension resources, which getDimension
     * returns in pixels.
     */
    @JvmField var titleSmallFont: Float = 12.0f
    @JvmField var titleLargeFont: Float = 20.0f

    /**
     * Holds the subscriptions made in onAttach.
     */
    val disposables = CompositeDisposable()


    /**
     * showArticleDetails calls this constructor by reflection, looking it up by its Bundle
     * parameter type.
     */
    constructor(bundle: Bundle) : super(bundle) {
        this.noFeed = args.getBoolean("no_feed", false)
        this.dataSource = if (!noFeed) {
            FeedHolder.currentFeed
        } else {
            EmptyDataProvider(ServiceLocator.getInstance().serviceManager.activeService!!)
        }
    }

    /**
     * A null intent passes null extras to the base class.
     */
    constructor(intent: Intent?) : super(intent?.extras) {
        this.noFeed = args.getBoolean("no_feed", false)
        this.dataSource = if (!noFeed) {
            FeedHolder.currentFeed
        } else {
            EmptyDataProvider(ServiceLocator.getInstance().serviceManager.activeService!!)
        }
    }

    /**
     * The arguments here come from the base class's no-argument construction.
     */
    constructor() {
        this.noFeed = args.getBoolean("no_feed", false)
        this.dataSource = if (!noFeed) {
            FeedHolder.currentFeed
        } else {
            EmptyDataProvider(ServiceLocator.getInstance().serviceManager.activeService!!)
        }
    }

    /**
     * On each emission it rebinds the view holder at the adapter's fixedItemCount position, using
     * the controller's current rssAdapter. Nothing happens when the recycler view is gone or that
     * row is not laid out.
     */
    class ScrollToItemConsumer<T>(private val adapter: HubFlowAdapter, private val controller: HomeController) : Consumer<T> {

        @Throws(Exception::class)
        override fun accept(t: T) {
            val rv=controller.recyclerView

            rv?.apply{
                val vh = rv.findViewHolderForAdapterPosition(this@ScrollToItemConsumer.adapter.fixedItemCount)
                if (vh != null)
                    controller.rssAdapter?.bindItem((vh as ParallaxViewHolder<*>), this@ScrollToItemConsumer.adapter.fixedItemCount)
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        titleSmallFont = activity!!.resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFont = activity!!.resources.getDimension(R.dimen.publications_title_large_font)
        val app = activity?.application!!
        // ViewModelProvider returns any HubViewModel already in viewModelStore. This factory,
        // which passes the application and the controller's args, runs only when none exists yet.
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.AndroidViewModelFactory(app) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HubViewModel(app, args) as T
            }
        }
        model = ViewModelProvider(viewModelStore, factory)[HubViewModel::class.java]
        useTabletLayout = NewsApi.isTablet()
        val view = inflater.inflate(R.layout.viewcontroller_home, container, false)
        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        recyclerView = view.findViewById(R.id.recycler_view)
        // The context comes from the inflated recycler view, and requireNotNull throws if the
        // layout has no recycler_view.
        val context = requireNotNull(recyclerView?.context)

        // The preview sizer type follows the feed config flag. The last argument is true unless
        // the model reports a no-feed argument.
        if (rssAdapter == null) {
            val adapter = HubFlowAdapter(this.useTabletLayout, this.dataSource, if (appConfig.feed.previewSizingEnabled) PreviewSizer(context, 0, 0) else FallbackPreviewSizer(context, 0, 0), this, !model.hasNoFeedArgument())
            adapter.listener2 = ViewSelectionListener(this)
            rssAdapter = adapter
        }

        // Resolves the integer resource rss_column_count, and typedValue.data then holds the
        // column count. For example, a value of 3 gives a three-span grid, and the span size
        // lookup decides how many spans each item takes.
        val typedValue = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)
        // Existing decorations are removed before the edge decoration is added, so only one
        // FeedEdgeDecoration is attached. Phones always use 1 span here whatever the resource
        // value, and tablets use the resource value.
        if (rssAdapter?.hasStartExperiment == true) {
            val spanCount = if (useTabletLayout) typedValue.data else 1
            recyclerView?.apply{
                LibraryHelper.removeAllDecoration(this)
                addItemDecoration(FeedEdgeDecoration(spanCount, rssAdapter!!.headerCount))
            }
        }

        recyclerView?.apply{
            val layoutManager = GridLayoutManager(context, typedValue.data)
            layoutManager.spanSizeLookup = JsonUtils.createSpanSizeLookup(useTabletLayout, requireNotNull(rssAdapter), typedValue.data)

            setLayoutManager(layoutManager)
            adapter = rssAdapter
        }



        //REGION TOOLBAR CONTENT
        val viewHolder = SectionHeaderViewHolder(view.findViewById(R.id.sticky_header))
        viewHolder.bindSection(FeedItem2.FeedType.RSS, this)
        viewHolder.setBottomDividerVisible(false)
        // Icon resource 0 hides the menu icon while a refresh is running.
        viewHolder.setIconResource(if (model.getRefreshingState().value == true) 0 else R.drawable.ic_menu_24dp)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        // True when the model reports a single publication. In feed mode this hides the title, and
        // in both modes it hides the edit button.
        val isEmpty = model.isSinglePublication()
        val enableEdit = ServiceLocator.getInstance().userSettings.isPublicationsEditEnabled()

        val title = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        val logo = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)
        // Every branch hides the logo. The title shows in noFeed mode as "other issues", and in
        // feed mode only when there is more than one publication.
        if (noFeed) {
            logo.visibility = View.GONE
            title.setText(R.string.other_issues)
            title.visibility = View.VISIBLE
        } else {
            if (isEmpty) {
                logo.visibility = View.GONE
                title.visibility = View.GONE
            } else {
                logo.visibility = View.GONE
                title.visibility = View.VISIBLE
            }
        }
        val editButton = toolbar.findViewById<TextView>(R.id.edit_button)
        // The edit button shows only when there is more than one publication and the user settings
        // allow editing.
        editButton.visibility = if (isEmpty || !enableEdit) View.GONE else View.VISIBLE
        editButton.setOnClickListener(ViewClickHandler(0, this))

        // Falls back to an offset of 0 when resources are unavailable.
        val toolbarOffset = resources?.getDimension(R.dimen.publication_details_masthead_toolbar_offset) ?: 0f
        appBarLayout.addOnOffsetChangedListener(ToolbarOffsetListener(this, toolbarOffset))

        if (noFeed) {
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener(ViewClickHandler(1, this))
        }
        //ENDREGION TOOLBAR CONTENT

        if(rssAdapter?.hasStartExperiment == true){
            // The sticky header scroll listener is added only when the adapter's start experiment
            // is on, the same condition that adds the edge decoration.
            val stickyContainer = view.findViewById<FrameLayout>(R.id.sticky_container)
            recyclerView?.addOnScrollListener(StickyHeaderScrollListener(toolbar, stickyContainer))
        }

        // All observers are bound to viewLifecycleOwner, so they stop delivering when this view is
        // destroyed and are registered again for the next view.
        loadingStatusView?.button?.setOnClickListener(ModelClickListener(this))
        model.hubItems().observe(viewLifecycleOwner, SearchResultsObserver(this))
        model.getHubData().observe(viewLifecycleOwner, LoadingStateObserver<Any>(this))
        model.getEvents().observe(viewLifecycleOwner, ServiceSelectionObserver<Any>(this))

        // The multiple-publications state is observed only for a single publication in feed mode.
        // showArticleDetails reads the same state to choose between pushing a no-feed home and
        // opening the issue list.
        if(model.isSinglePublication()&&!noFeed){
            model.getMultiplePublicationsState().observe(viewLifecycleOwner, ToolbarStateObserver<Any>(0, this))
        }

        model.getRefreshingState().observe(viewLifecycleOwner, ToolbarStateObserver<Any>(1, this))
        return view
    }

    override fun onAttach(view: View) {
        pageController.setNavigationButtonActive(this, BaseNavigator.NavItem.HOME)

        // Rebinds all rows on every attach. The connectivity subscription below rebinds them again
        // each time the connectivity value actually changes.
        rssAdapter?.notifyDataSetChanged()
        disposables.add(NewsApi.connectivitySubject.distinctUntilChanged().subscribe { _->
            rssAdapter?.notifyDataSetChanged()
        })
        rssAdapter?.let { adapter ->
            disposables.add(adapter.pageSubject.subscribe(ScrollToItemConsumer(adapter, this)))
        }
        // Article events are moved to the main thread because updateArticle touches the adapter
        // and view holders.
        disposables.add(EventBus.instance.listen(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e -> updateArticle(this@HomeController, e.article) })

        // When the KyM config is enabled, the web viewer in the app bar loads the HOME destination
        // and the collapsing toolbar is hidden.
        if (appConfig.kymConfig.enabled) {
            val appbar = view.findViewById<AppBarLayout>(R.id.appbar)
            appbar.findViewById<KyMWebViewerLayout>(R.id.webView).loadPageContent(Destination.HOME)
            val collapseToolbarLayout = appbar.findViewById<View>(R.id.collapsing_toolbar_layout)
            collapseToolbarLayout.visibility = View.GONE
        }
        // The base attach runs after the subscriptions and view setup above.
        super.onAttach(view)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // The attach subscriptions are made again on the next attach.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()

        // These subscriptions are cleared on every detach and disposed here for good. A
        // disposed CompositeDisposable disposes anything added to it later.
        disposables.dispose()
    }

    /**
     * The controller outlives its view, so the view references are dropped here. rssAdapter is
     * kept and attached again in the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recyclerView = null
        loadingStatusView = null
        onboardingContainer = null
    }

    override fun onNavigateUp() {
        // Returns the list to its first item
        recyclerView?.let { rv ->
            if (rv.computeVerticalScrollOffset() > rv.height * 5) {
                // Past five view heights of scrolling it jumps instead of animating. With a height
                // of 1000 px, an offset of 6000 jumps at once, while an offset of 3000 scrolls
                // smoothly.
                rv.scrollToPosition(0)
            } else {
                rv.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Reloads the model only for results from the add/remove newspapers dialog, and always returns
     * false.
     */
    override fun handleActivityResult(controller: BaseController, resultCode: Int, data: Intent?): Boolean {
        if (controller.requestCode == REQUEST_CODE_ADD_REMOVE_NEWSPAPERS) {
            model.reload()
        }
        return false
    }

    /**
     * The edit mode key is added only in edit mode. The dialog opens with the add/remove request
     * code that handleActivityResult checks, and it targets this controller.
     */
    fun openPublicationPicker(isEditMode: Boolean) {
        val b = Bundle()
        if (isEditMode) {
            b.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        pageController.openDialog(dialogRouter,b,REQUEST_CODE_ADD_REMOVE_NEWSPAPERS)?.setCustomTargetController(this)
    }

    /**
     * Opens home on the dialog router.
     */
    override fun onRefreshRequested() {
        val hubFlowControllerFactory = pageController
        hubFlowControllerFactory
                .openHome(dialogRouter)
    }

    /**
     * The Runnable passed to openArticle rebinds all rows when it runs.
     */
    override fun openArticleSection(article: Article?, topImage: Page?) {
        pageController.openArticle(activityAsMain!!.mainRouter,article,topImage,dataSource,null,null,Runnable{rssAdapter?.notifyDataSetChanged()})
    }

    /**
     * Toggles the article's bookmark. With no active service, or an unauthorized one, it opens the
     * local store bookmarks instead, and a null article does nothing. updateArticle runs from the
     * toggle callback, on completion and on error, and the error case also shows a network error
     * toast.
     */
    override fun onArticleShown(article: Article?, anchor: View?) {
        val service = ServiceLocator.getInstance().serviceManager.activeService
        if (service == null || !JsonUtils.isAuthorized(service)) {
            pageController.openLocalStoreBookmarks(dialogRouter, false, false, null)
            return
        }
        if (article == null) {
            return
        }
        JsonUtils.toggleBookmark(service, article) { updateArticle(this, article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { updateArticle(this, article) }, Consumer<Throwable> {
                    updateArticle(this, article)
                    Toast.makeText(applicationContext, R.string.error_network_error, Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * The popup is shown first and bound only when the model has a current publication.
     */
    fun showSettingsMenu(view: View) {
        val popup = CalendarPopup(view.context, router, null)
        popup.showAsDropDown(view)
        model.getCurrentPublication()?.let { popup.bind(it) }
    }


    /**
     * Only the NEWSPAPER type is handled. A known cid opens that issue directly. Otherwise the
     * target depends on the model's newspapers and whether there is a single publication.
     */
    override fun showArticleDetails(type: FeedItem2.FeedType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        when (type) {
            FeedItem2.FeedType.NEWSPAPER -> {
                if (cid != null)
                    pageController.openIssueForDate(dialogRouter, cid, latestIssueDate)
                else {
                    val service=ServiceLocator.getInstance().serviceManager.activeService ?: return
                    // Nothing opens when there is no active service or no newspapers.
                    val data = model.getNewspapers()
                    if (data.isEmpty())
                        return
                    val filter = model.buildFilter(service)

                    val bundle = Bundle()
                    // One newspaper sets the filter's cid and leaves the cid list empty. Several
                    // newspapers clear cid and list them all, so three newspapers give a null cid
                    // and three cids.
                    filter.cid = if (data.size > 1) null else data.last().newspaper.cid
                    val cids = if (data.size > 1) data.map { it.newspaper.cid } else listOf()
                    filter.setCids(cids)
                    // For a single publication with a null supplements state, nothing is pushed.
                    // True pushes a new home controller in no-feed mode. False opens that
                    // newspaper's issues, passing its latest issue date as eight yyyyMMdd digits
                    // in the US locale.
                    if(model.isSinglePublication()){
                        val haveSupplements = model.getMultiplePublicationsState().value
                        if (haveSupplements != null) {
                            if(haveSupplements){
                                bundle.putBoolean("no_feed", true)
                                val targetRouter = dialogRouter!!
                                var homeController: Controller? = null
                                // The home controller class is instantiated with the no-feed arguments
                                try {
                                    // Needs a public constructor whose parameter type is exactly
                                    // Bundle. Any exception is logged and nothing is pushed.
                                    homeController = pageController.getHomeClass().getConstructor(bundle.javaClass)
                                            .newInstance(bundle) as Controller
                                } catch (e: Exception) {
                                    AppLog.instance.error("PageController", e)
                                }
                                if (homeController != null) {
                                    targetRouter.pushController(RouterTransaction.with(homeController))
                                }
                            }else {
                                val newspaper = data.last().newspaper
                                pageController.pushNewOrder(dialogRouter, newspaper.cid, null, newspaper.latestIssueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }, false, -1, resources?.getString(R.string.other_issues), false)
                            }
                        }
                    }else
                        pageController.openFilteredList(dialogRouter, filter,true,false)

                    // The screen view is reported on every non-cid path that gets this far,
                    // including the case where nothing was pushed.
                    activity?.let { context -> ServiceLocator.getInstance().analyticsTracker.onScreenViewed(context) }
                }
            }
            else -> {}
        }
    }

    /**
     * RSS menus open the channel picker when the start screen is the publications RSS feed, and
     * the collections popup otherwise. NEWSPAPER menus open the settings popup.
     */
    override fun showArticleMenu(type: FeedItem2.FeedType, view: View) {
        when(type) {
            FeedItem2.FeedType.RSS -> {
                when(model.getFeedType()){
                    AppSettings.StartScreen.PublicationsRSSFeed-> {
                        val b = Bundle()
                        // Current channel cids are passed only when the RSS feed data holds any.
                        model.getRssFeedData().value?.getData()?.let { b.putStringArrayList("CHANNEL_CIDS", ArrayList<String>(it)) }
                        // This request code is matched later in onActivityResult to read the
                        // selected channel.
                        b.putInt("requestForResult", REQUEST_CODE_SELECT_CHANNEL)
                        val controller = pageController.createChannelsController(b)
                        if (controller != null) {
                            val newPopupController = PopupController(null)
                            newPopupController.controller = controller
                            // A weak reference, so the popup does not keep the anchor view alive.
                            newPopupController.anchorView = WeakReference<View>(view)
                            val transaction = RouterTransaction.with(newPopupController)
                            dialogRouter?.pushController(transaction)
                        }
                    }
                    else->{
                val args = Bundle()
                pageController.showCollectionsPopup(view, dialogRouter, args, REQUEST_CODE_FIND_COLLECTION)
                    }
                }
            }
            FeedItem2.FeedType.NEWSPAPER -> {
                showSettingsMenu(view)
            }
            else -> {}
        }
    }

    /**
     * A channel result closes open dialogs and opens the selected cid. A collection result needs
     * both a collection and a profile id, while the collections cid may be null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SELECT_CHANNEL -> {
                    val cid = data?.getStringExtra("SELECTED_CID")
                    if (cid != null) {
                        dialogRouter?.let { JsonUtils.closeDialogs(it) }
                        pageController
                                .openLink(dialogRouter!!, cid)
                    }
            }
            REQUEST_CODE_FIND_COLLECTION -> {
            val collectionsCid = data?.getStringExtra("COLLECTIONS_CID")
            val collection: Collection? = data?.getParcelableExtra("SELECTED_COLLECTION")
            val userCid = data?.getStringExtra("SELECTED_COLLECTION_PROFILE_ID")
            if (collection != null && userCid != null) {
                dialogRouter?.let { JsonUtils.closeDialogs(it) }
                pageController
                        .openCollection(dialogRouter!!, collectionsCid, collection, userCid)
            }
            }
        }
    }

    companion object {
        /**
         * These codes are passed when opening dialogs and matched in handleActivityResult and
         * onActivityResult, so each must stay distinct.
         */
        private const val REQUEST_CODE_ADD_REMOVE_NEWSPAPERS = 41001
        private const val REQUEST_CODE_SELECT_CHANNEL = 41002
        private const val REQUEST_CODE_FIND_COLLECTION = 41003

        /**
         * With an article, only a position from 1 up to itemCount minus 1 is updated. A laid-out
         * ParallaxViewHolder is rebound in place, and any other position is marked changed. A null
         * article marks every row after the headers changed; with 2 headers and 10 items, rows 2
         * to 9, eight rows, are refreshed.
         */
        fun updateArticle(controller: HomeController, article: Article?) {
            val adapter = controller.rssAdapter ?: return

            if(article!=null) {
                val pos = adapter.indexOfItem(article)
                if (pos > 0 && pos < adapter.itemCount) {

                    val holder=controller.recyclerView?.findViewHolderForAdapterPosition(pos)
                    if (holder !is ParallaxViewHolder<*>) {
                        adapter.notifyItemChanged(pos)
                    }else
                        adapter.bindItem((holder),pos)
                }
            }else{
                var visibilityFilteredListFilter =adapter.headerCount
                if(adapter.itemCount > visibilityFilteredListFilter)
                    adapter.notifyItemRangeChanged(visibilityFilteredListFilter, adapter.itemCount - visibilityFilteredListFilter)

            }
        }

    }
}
