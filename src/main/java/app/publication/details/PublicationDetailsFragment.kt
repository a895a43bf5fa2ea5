/*
 * Shows a publication's details: it inflates an app bar, a tabbed view pager, a masthead and
 * toolbar buttons, gets a view model through a factory, and hands its live data to observer
 * objects that call back into the fragment. The IS_HOME argument switches home mode, which changes
 * the navigation button, the toolbar offset, the click handlers and the extender observers.
 * updateContent rebuilds the pager from the article-list state, while openDate and openNewspaper
 * turn a date into a NewspaperInfo and open or fetch that issue. View references live from
 * onCreateView to onDestroyView, and the connectivity subscription lives until onDestroy.
 */
package app.publication.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.article.share.LibraryHelper
import app.torsatra.BaseNavigator
import app.catalog.sync.Publication
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.di.ServiceLocator
import app.feed.menu.MenuItem2
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import app.home.hub.CatalogViewModelFactory
import app.home.hub.HubViewModelContract
import app.home.hub.PublicationDetailsViewModel
import app.localstore.hub.PublicationDetailsPagerAdapter
import app.reader.ui.PressPopupWindow
import app.mylibrary.CollectionArgs.ArticleShareRequest
import app.ui.calendar.CalendarPopup
import app.util.JsonUtils
import widgets.extensions.setVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.torsatra.BaseReaderActivity as ConductorActivity
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.reading.seltanix.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * A controller that takes its arguments as a Bundle; a null bundle or one without IS_HOME gives
 * the non-home screen.
 */
class PublicationDetailsFragment(args: Bundle?) : BaseController(args) {

    /**
     * Public so other code can reach the pager; like the other view references it is null outside
     * the created view, so every use goes through a safe call.
     */
    var viewPager: ViewPager? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var tabLayout: TabLayout? = null
    @JvmField var mastheadView: TextView? = null
    @JvmField var followButton: MaterialButton? = null
    private var toolbarExtender: View? = null
    private var subscribeToReadButton: View? = null
    @JvmField var subscribeToReadButtonContainer: View? = null

    private var calendarButton: ImageButton? = null
    @JvmField var moreButton: ImageButton? = null
    private var noInternetView: View? = null
    private var loadingStatusView: LoadingStatusView? = null

    @JvmField var webViewer: WebViewerLayout? = null

    lateinit var viewModel: HubViewModelContract
    /**
     * Stays 0 in home mode; otherwise onCreateView sets it from a dimension resource.
     */
    @JvmField var toolbarOffset = 0.0f

    @JvmField var currentItem: PressPopupWindow? = null
    private val settings = ServiceLocator.getInstance().appSettings()
    /**
     * Evaluated once at construction: true only when args exist and hold IS_HOME set to true.
     */
    private val isHome = args != null && args.getBoolean(IS_HOME_KEY)

    private val hasMoreButton = true

    /**
     * Rebuilt in each onCreateView: cleared first, then given the single date-range entry, so
     * recreating the view does not pile up duplicates.
     */
    @JvmField val menuItems = arrayListOf<MenuItem2>()
    /**
     * Created once per fragment and disposed in onDestroy, so it outlives individual views.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Only the home instance marks the HOME navigation item active, each time it is attached.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isHome) {
            ServiceLocator.getInstance().navigator()
                    .setNavigationButtonActive(this,
                            BaseNavigator.NavItem.HOME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        if (!isHome) {
            val offsetDimenRes = R.dimen.publication_details_masthead_toolbar_offset
            // If resources is null, the offset falls back to 0.
            toolbarOffset = resources?.getDimension(offsetDimenRes) ?: 0.0f
        }

        val view = inflater.inflate(R.layout.viewcontroller_publication_details, container, false)
        appBarLayout = view.findViewById(R.id.publication_details_appbar)
        toolbar = view.findViewById(R.id.publication_details_toolbar)
        val collapsingToolbarLayout: CollapsingToolbarLayout = view.findViewById(R.id.publication_details_collapsing_toolbar_layout)
        viewPager = view.findViewById(R.id.publication_details_viewpager)
        mastheadView = view.findViewById(R.id.publication_details_masthead)
        followButton = view.findViewById(R.id.follow_button)
        toolbarExtender = view.findViewById(R.id.toolbar_extender)
        subscribeToReadButton = view.findViewById(R.id.subscribe_to_read_button)
        subscribeToReadButtonContainer = view.findViewById(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById(R.id.publication_details_toolbar_more)
        noInternetView = view.findViewById(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById(R.id.publication_details_loading_status_view)
        webViewer = view.findViewById(R.id.webview)

        tabLayout = view.findViewById(R.id.publication_details_tab_layout)

        // Added to the freshly inflated app bar, so each view creation gets its own listener.
        appBarLayout?.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // Home mode removes the back icon and attaches no handlers to the follow and subscribe
        // buttons; the other mode wires all three, each with its own index.
        if (isHome) {
            toolbar?.navigationIcon = null
        } else {
            toolbar?.setNavigationOnClickListener(ClickListener(0, this))
            followButton?.setOnClickListener(ClickListener(1, this))
            subscribeToReadButton?.setOnClickListener(ClickListener(2, this))
        }
        menuItems.clear()
        val dateRangeString = activity?.getString(R.string.read_newspaper_by_date)
        menuItems.add(MenuItem2(0, R.drawable.ic_date_range_black_24dp, dateRangeString, null, false, PopupDismissListener(this)))
        // activity!! throws if the controller is not attached to an activity when the view is
        // created.
        val factory = CatalogViewModelFactory(activity!!.application, args, router)
        // Taken from this fragment's viewModelStore, so later view recreations get the same
        // view-model instance back for as long as the store lives.
        viewModel = ViewModelProvider(viewModelStore, factory)
                .get(PublicationDetailsViewModel::class.java)

        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed and are
        // registered again on the next onCreateView.
        viewModel.retryState.observe(viewLifecycleOwner, ResetObserver(this))
        viewModel.selectedPublication.observe(viewLifecycleOwner, NewspaperObserver(this))
        viewModel.articleList.observe(viewLifecycleOwner, ProgressObserver(this))
        viewModel.message.observe(viewLifecycleOwner, ReloadStateObserver(this))

        if (!isHome) {
            val hideToolbarExtender = settings.oemBuildParams.hideToolbarExtender
            val highlightFavourites = settings.appMode.highlightFavorites

            // The build flag hides the extender outright and skips its two observers; home mode
            // skips this whole block.
            if (hideToolbarExtender) {
                toolbarExtender?.visibility = View.GONE
            } else {
                viewModel.emptyState.observe(viewLifecycleOwner, IndexedObserver(0, this))
                viewModel.favoriteStatus.observe(viewLifecycleOwner, FavoriteStatusObserver(this, highlightFavourites))
            }
        }

        viewModel.publicationTitle.observe(viewLifecycleOwner, ErrorDialogObserver(this))
        viewModel.progressState.observe(viewLifecycleOwner, IndexedObserver(1, this))

        viewModel.networkState.observe(viewLifecycleOwner, AutoDownloadObserver(this))

        // The subscription goes into the fragment-wide disposable, so it is released in onDestroy,
        // not onDestroyView.
        subscriptions.add(NewsApi.observeConnectivity(FollowStatusConsumer(this)))

        // Applies the current connectivity at once, so the views start in the right state.
        showConnectionState(NewsApi.isNetworkConnected())

        return view

    }


    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // Clears the view references so the fragment holds no views between onDestroyView and the
        // next onCreateView.
        viewPager = null
        appBarLayout = null
        toolbar = null
        tabLayout = null
        mastheadView = null
        followButton = null
        toolbarExtender = null
        subscribeToReadButton = null
        subscribeToReadButtonContainer = null
        calendarButton = null
        moreButton = null
        noInternetView = null
        loadingStatusView = null
    }

    private fun updateSubscribeButton() {
        // Visible only when all three hold; for example, subscribed and visible but in home mode
        // gives hidden.
        subscribeToReadButtonContainer?.setVisible(viewModel.isSubscribed && viewModel.isVisible && !isHome)
    }

    /**
     * Rebuilds the pager from the article-list state and shows either an error or the menu button;
     * it does nothing when there is no view or the state is Idle.
     */
    private fun updateContent() {
        if (view == null) {
            return
        }
        val articlesState: ViewState<List<Publication>>? = viewModel.articleList.value
        if (articlesState is ViewState.Idle) {
            return
        }

        // A null state gives null publications, which in turn give an empty item list.
        val publications: List<Publication>? = if (articlesState != null) articlesState.value else null
        val items = publications?.map { it: Publication -> 
            HubItem.Newspaper(it, false)
        } ?: emptyList()
        // True only when the publication is a favourite and the message's value is a non-empty
        // collection; a null message counts as false.
        val isArticleRated: Boolean = viewModel.isFavorite &&
                viewModel.message.value?.value?.isNotEmpty() == true

        // A new adapter is built and attached only when at least one publication exists; with an
        // empty or null list the pager keeps its previous adapter.
        if (publications?.isNotEmpty() == true) {
            val adapter = PublicationDetailsPagerAdapter(activity as ConductorActivity,
                    viewLifecycleOwner,
                    viewModel,
                    isArticleRated,
                    viewModel.newspapers.value?.isNotEmpty() == true,
                    viewModel.recentNewspapers.value?.isNotEmpty() == true)
            viewPager?.adapter = adapter

            tabLayout?.let { TL: TabLayout ->
                val isVisible: Boolean = adapter.count > 1
                if (TL.visibility == View.GONE && isVisible) {
                    TL.alpha = 0f
                    TL.animate()
                            .alpha(1f)
                            .setDuration(300)
                            .setListener(null)
                    TL.visibility = View.VISIBLE
                } else {
                    TL.visibility = if (isVisible) View.VISIBLE else View.GONE
                }

                TL.setupWithViewPager(viewPager)
            }

            // Items are handed over after the adapter is attached to the pager and the tabs are
            // linked to it.
            adapter.setItems(items)

            // When the last-updated date is earlier than the selected publication's issue date,
            // the screen jumps to that date.
            viewModel.lastUpdated?.let { date ->
                if (date.before(viewModel.selectedPublication.value?.issueDate)) {
                    openDate(date)
                }
            }
            viewPager?.addOnPageChangeListener(HubPageChangeListener(this))
        }

        // A successful but empty list shows the "nothing found" error; any other state is bound to
        // the loading view, and the menu button is wired and shown.
        if (articlesState is ViewState.Success && articlesState.value.isEmpty()) {
            val message = getString(R.string.local_store_nothing_found)
            loadingStatusView?.showError(message, false)
        } else {
            articlesState?.let {
                JsonUtils.bindState(it, loadingStatusView)
            }

            if (hasMoreButton) {
                moreButton?.run {
                    // The listener receives both the button itself (this inside run) and the
                    // fragment.
                    setOnClickListener(MenuClickListener(this, this@PublicationDetailsFragment))
                    visibility = View.VISIBLE
                }
            } else {
                calendarButton?.run {
                    setOnClickListener(ViewClickListener(this@PublicationDetailsFragment))
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Builds issue info from the view model's cid and the given date; a paged layout only scrolls
     * the current pager page to that date, while otherwise the issue is opened once it is ready.
     */
    fun openDate(date: Date) {
        val info = NewspaperInfo().apply {
            cid = viewModel.cid
            issueDate = date
        }

        if (settings.appBuild.pagedLayout) {
            (viewPager?.adapter as? PublicationDetailsPagerAdapter)
                    ?.currentView?.scrollToDate(date)
        } else {
            openNewspaper(info, openOnReady = true, isLongPaymentFlow = false, isSkipDownload = false)
        }
    }

    /**
     * The no-internet view is always shown in the opposite state to the pager and the loading
     * view; for example, offline shows it and hides the other two.
     */
    fun showConnectionState(isConnected: Boolean) {
        noInternetView?.visibility = if (isConnected) View.GONE else View.VISIBLE
        viewPager?.visibility = if (isConnected) View.VISIBLE else View.GONE
        loadingStatusView?.visibility = if (isConnected) View.VISIBLE else View.GONE
    }

    fun openNewspaper(newspaperInfo: NewspaperInfo,
                      openOnReady: Boolean,
                      isLongPaymentFlow: Boolean,
                      isSkipDownload: Boolean) {
        // Only when a publication is selected are region and kind filled in; region prefers the
        // service live data's name over the publication's service name.
        viewModel.selectedPublication.value?.let { newspaperInfo.apply {
            region = viewModel.serviceLiveData.value?.name ?: it.serviceName
            kind = it.scheduleType
            }
        }
        val articleShareRequest = ArticleShareRequest(newspaperInfo).apply {
            this.openOnReady = openOnReady
            skipDownload = isSkipDownload
            longPaymentFlow = isLongPaymentFlow
            // Both payment-flow flags take the same argument.
            longPaymentFlowAfter = isLongPaymentFlow
        }
        // The request carries the open, download and payment flags to the library helper; no
        // callback is passed.
        LibraryHelper.openOrFetchIssue(activityAsBase, articleShareRequest, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Proceeds only for the collection-selection request and only when both the collection and
        // its profile id came back; the collections cid may still be null.
        if (requestCode == REQUEST_SELECT_COLLECTION) {
            val collectionsCid = data?.getStringExtra(EXTRA_COLLECTIONS_CID)
            val collection: Collection? = data?.getParcelableExtra(EXTRA_SELECTED_COLLECTION)
            val collectionProfileId: String? = data?.getStringExtra(EXTRA_SELECTED_COLLECTION_PROFILE_ID)
            if (collection == null || collectionProfileId == null) {
                return
            }
            // Open dialogs are dismissed first, then the collection is opened; dialogRouter!!
            // throws if there is no dialog router.
            dialogRouter?.let { JsonUtils.dismissDialogs(it) }
            ServiceLocator.getInstance().navigator()
                    .openCollection(dialogRouter!!,
                            collectionsCid,
                            collection,
                            collectionProfileId)
        }
    }

    /**
     * The popup is anchored below the tapped view and bound to the presenter afterwards, only if
     * one exists.
     */
    private fun showMoreMenu(v: View) {
        val calendarPopup = CalendarPopup(v.context, router, CalendarDateListener(this))
        calendarPopup.showAsDropDown(v)
        viewModel.presenter?.let(calendarPopup::bind)
    }

    /**
     * The no-argument constructor always builds the home screen. The Intent constructor uses the
     * intent's extras, so a null intent gives the non-home screen.
     */
    constructor(): this(bundleOf(IS_HOME_KEY  to true))
    constructor(intent: Intent?): this(intent?.extras)

    companion object {
        const val IS_HOME_KEY = "IS_HOME"
        // The request code that onActivityResult matches to pick up a selected collection.
        const val REQUEST_SELECT_COLLECTION = 51001
        const val EXTRA_COLLECTIONS_CID = "COLLECTIONS_CID"
        const val EXTRA_SELECTED_COLLECTION = "SELECTED_COLLECTION"
        const val EXTRA_SELECTED_COLLECTION_PROFILE_ID = "SELECTED_COLLECTION_PROFILE_ID"

        // The screen's listeners and observers reach it through these.
        @JvmStatic
        fun getDetailsViewModel(fragment: PublicationDetailsFragment): HubViewModelContract = fragment.viewModel

        /** The view model the auto-download dialog answers to. */
        @JvmStatic
        fun getPresenter(fragment: PublicationDetailsFragment): HubViewModelContract = fragment.viewModel

        // These wrappers forward to private methods; updateContent returns immediately once the
        // view is gone, so late callbacks do nothing.
        @JvmStatic
        fun updateContent(fragment: PublicationDetailsFragment) = fragment.updateContent()

        @JvmStatic
        fun updateSubscribeButton(fragment: PublicationDetailsFragment) = fragment.updateSubscribeButton()

        // The view passed here becomes the anchor of the calendar popup.
        @JvmStatic
        fun showMoreMenu(fragment: PublicationDetailsFragment, v: View) = fragment.showMoreMenu(v)
    }
}
