/*
 * Builds the home hub screen as an ordered list of sections and keeps that list current. A
 * navigation configuration, picked from the app mode and navigation options, drives buildSections.
 * It walks the configured section types in order, reads cached catalog results, starts loads whose
 * callbacks call buildSections again, and publishes the result to hubState. Event-bus
 * subscriptions set up at construction do one of two things: some rerun the blocking companion
 * reload on the io scheduler to refresh categories, countries, languages and top-level filters,
 * while others clear caches and post a rebuild. The caches, CatalogState and the LiveData fields
 * are shared by these paths, and clearAll disposes the held subscriptions and empties the caches.
 */
package app.home.hub

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.torsatra.BaseReaderActivity
import app.account.rpc.ProfileRequest
import app.article.share.LibraryHelper
import app.banners.BannerEligibilityResponse
import app.book.viewmodel.BookSearchViewModel
import app.book.viewmodel.SearchViewModel
import app.shared.android.core.filters.TopLevelFilter
import app.catalog.filters.TopLevelFilterCache
import app.catalog.issues.CatalogState
import app.catalog.issues.FeaturedRepository
import app.catalog.issues.LatestIssuesRepository
import app.catalog.issues.NewspaperCache
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.catalog.sync.Publication
import app.core.catalog.provider.NewspaperProvider
import app.core.dialogs.ViewState
import app.core.dialogs.data
import app.core.dialogs.events.BannerStateEvent
import app.core.events.CatalogChangedEvent
import app.core.events.FavoritesRefreshRequest
import app.core.events.FeaturedRefreshRequest
import app.core.events.FilterChangedEvent
import app.core.dialogs.events.LibraryUpdatedEvent
import app.core.events.ServiceChangedEvent
import app.core.events.ServiceStatusRequest
import app.core.dialogs.events.UserStateEvent
import app.core.dialogs.urls.ResourceUrl
import app.di.ServiceLocator
import app.features.NewsApi
import app.hotzone.HotzoneController
import app.hotzone.model.HotzoneStatus
import app.events.EventBus
import app.ui.filter.PopupFilter
import app.util.HandlerHolder
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.FeaturedContent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Passes itself to the companion reload, CatalogLoader, LoadFinishedRunnable and
 * OnboardingBannerConsumer. Reload reads and writes this object's private fields on the io thread.
 */
class HubViewModel(application: Application, @JvmField val booksViewModel: BookSearchViewModel) :
    AndroidViewModel(application), HubView, HubStateSource {

    /**
     * Returned by both getBaseUrl and getCurrentTitle; nothing in this class assigns it.
     */
    @JvmField var cid: String? = null
    /**
     * Only showEmptyState writes it, setting it to false together with refreshingState.
     */
    @JvmField var isRefreshing: Boolean = false
    /**
     * Reload sets it to true when any service reports an active subscription or the hotzone is
     * active, then passes it to TopLevelFilterCache to choose filters. Reload never sets it back
     * to false.
     */
    var hasLinkedService: Boolean = false

    /**
     * Starts Idle and becomes Success only when reload fetches a non-empty filter list. The
     * top-level filters branch of buildSections reads its data.
     */
    private var filtersState: ViewState<List<TopLevelFilter>> = ViewState.Idle()
    /**
     * Reload clears and refills it on each run, then copies it into sectionsState with toList, so
     * observers get a snapshot rather than this list.
     */
    private val countries = mutableListOf<CountryItem>()
    private val languages = mutableListOf<Language>()
    /**
     * Holds the categories state and lastQuery, the profile id that reload stores. A null
     * lastQuery is what lets a FavoritesRefreshRequest clear the caches.
     */
    private val newspaperStore = CatalogState()
    /**
     * Backs every filter-based section: addNewspaperSection and the featured branch load into it,
     * and buildNewspapers reads its results by filter.
     */
    private val favoritesCache = NewspaperCache()
    /**
     * Caches latest-issue lookups keyed either by service and section or by service and cid. Its
     * size argument comes from an integer resource.
     */
    private val sectionsCache = LatestIssuesRepository(
        application.resources.getInteger(R.integer.publications_latest_issues_count)
    )
    /**
     * Supplies the current service and document lookups for setSelectedTab and openPublication,
     * and the hotspot content for the featured-by-hotspot branch. FeaturedRefreshRequest and
     * clearAll clear it.
     */
    @JvmField val featuredStore = FeaturedRepository()

    /**
     * Kept across rebuilds so the featured row stays on screen while a load is pending. New items
     * replace it, and it becomes null only once the load reports loaded with no items.
     */
    private var featuredPublications: HubItemView.FeaturedPublications? = null

    /**
     * Resolved on first use, which happens inside reload on the io thread.
     */
    private val newspaperProvider: NewspaperProvider by lazy {
        ServiceLocator.getInstance().newspaperProvider
    }

    /**
     * Holds every subscription this model starts, including the hotzone listener registration.
     * clearAll clears it, after which no event triggers a reload or rebuild.
     */
    private val disposables = CompositeDisposable()
    /**
     * Returned by hubState(); nothing in this class writes it.
     */
    private val documentsState = MutableLiveData<PopupFilter>()
    /**
     * Reload posts the categories, countries, languages and filters it fetched here; filterData
     * exposes it.
     */
    private val sectionsState = MutableLiveData<FilterSource.FilterData>()
    /**
     * Assigned with .value, which LiveData allows only on the main thread, so buildSections has to
     * be called there.
     */
    @JvmField val hubState = MutableLiveData<ViewState<List<HubItemView<*>>>>()
    /**
     * Returned by getErrorState; nothing in this class posts to it.
     */
    private val errorState = MutableLiveData<Boolean>()
    /**
     * Only showEmptyState writes it, posting false.
     */
    @JvmField val refreshingState = MutableLiveData<Boolean>()
    /**
     * Posted null at the start of each buildSections and read by addBanners as gift-banner
     * eligibility, where null counts as false. getSearchQuery also returns it.
     */
    private val giftBannerState = MutableLiveData<Boolean>()

    /**
     * The rebuild goes through HandlerHolder's handler instead of running on whatever thread
     * delivers the status. The status value itself is not read, because buildSections queries the
     * controller again.
     */
    private val hotzoneListener = object : HotzoneController.StatusListener<HotzoneStatus> {
        override fun accept(status: HotzoneStatus) {
            HandlerHolder.getHandler().post {
                buildSections()
            }
        }
    }

    /**
     * True while retry is running; retry checks it to ignore a second call until the first one
     * finishes.
     */
    private val loadingState = MutableLiveData<Boolean>()

    @JvmField val tracker = ServiceLocator.getInstance().analyticsTracker

    /**
     * Read once at construction, so a later settings change only reaches new view models. It is
     * passed as showCount on sections and as showPages and showDownloadState on items.
     */
    private val showCounts =
        ServiceLocator.getInstance().appSettings.catalogSettings.showCounts

    /**
     * Publishes Loading first so observers see a loading state until the first buildSections
     * finishes. The subscriptions below come in two kinds: those on io call the blocking reload,
     * and those on the main thread only clear caches and rebuild.
     */
    init {
        hubState.value = ViewState.Loading()
        disposables.add(
            EventBus.listen(ServiceStatusRequest::class.java)
                .observeOn(Schedulers.io())
                .doOnNext {
                    // Reload blocks, so it runs after observeOn(io). The second observeOn then
                    // moves to the main thread so that buildSections can assign hubState.
                    reload(this)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    buildSections()
                }
        )
        disposables.add(
            EventBus.listen(FilterChangedEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribe {
                    // refreshData follows reload here instead of buildSections because this
                    // subscriber is still on the io thread; refreshData posts the rebuild to the
                    // handler.
                    reload(this)
                    refreshData()
                }
        )
        disposables.add(
            EventBus.listen(FavoritesRefreshRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The caches are cleared only when reload has stored no profile id. Otherwise
                    // the request is ignored, and in both cases no rebuild is posted.
                    if (newspaperStore.lastQuery == null) {
                        favoritesCache.clear()
                        sectionsCache.clear()
                    }
                }
        )
        disposables.add(
            EventBus.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clearing before the rebuild means buildNewspapers no longer finds the
                    // earlier results under their filters, so the sections are loaded again.
                    favoritesCache.clear()
                    refreshData()
                }
        )
        disposables.add(
            EventBus.listen(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    favoritesCache.clear()
                    refreshData()
                }
        )
        // Runs LoadFinishedRunnable once on io at construction and builds the first set of
        // sections on the main thread when it completes.
        disposables.add(
            Completable.fromAction(LoadFinishedRunnable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    buildSections()
                }
        )
        disposables.add(
            EventBus.listen(LibraryUpdatedEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribe {
                    reload(this)
                    refreshData()
                }
        )
        disposables.add(
            EventBus.listen(BannerStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    buildSections()
                }
        )
        // Only the featured store is cleared here; favoritesCache and sectionsCache keep their
        // results.
        disposables.add(
            EventBus.listen(FeaturedRefreshRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    featuredStore.clear()
                    refreshData()
                }
        )
        disposables.add(
            EventBus.listen(UserStateEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribe {
                    reload(this)
                    refreshData()
                }
        )
        // The registration's result goes into the composite, so clearing disposables also detaches
        // hotzoneListener.
        disposables.add(ServiceLocator.getInstance().hotzoneController.addStatusListener(hotzoneListener))
    }

    override fun filterData(): LiveData<FilterSource.FilterData> {
        return sectionsState
    }

    override fun getFilterState(): BookSearchViewModel {
        return booksViewModel
    }

    override fun getBaseUrl(): String? = cid

    override fun getBookViewModel(): BookSearchViewModel = booksViewModel

    override fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    /**
     * Defers the rebuild through the handler. This lets io-thread subscribers and callers such as
     * showEmptyState request a rebuild without assigning hubState themselves.
     */
    override fun refreshData() {
        HandlerHolder.getHandler().post {
            buildSections()
        }
    }

    /**
     * Returns at once if a retry is already marked as running. Otherwise it starts one
     * CatalogPreloader for each service listed by serviceReachability, each subscribed on io, and
     * runs them alongside a hotzone refresh and, when book services are enabled, a books refresh.
     */
    override fun retry() {
        if (loadingState.value == true) {
            return
        }
        // Uses postValue because it works from any thread, and this flag is cleared from an io
        // callback.
        loadingState.postValue(true)
        val services = ServiceLocator.getInstance().serviceReachability.services
        // flatMap subscribes to every preload at once. fromObservable below ignores their items
        // and completes only when all of them have completed.
        val reachabilityChecks = Observable.fromIterable(services).flatMap { service ->
            Observable.create(CatalogPreloader<Any>(CatalogLoader(this), service))
                .subscribeOn(Schedulers.io())
        }
        disposables.add(
            Completable.mergeArray(
                Completable.fromObservable(reachabilityChecks),
                Completable.fromAction {
                    ServiceLocator.getInstance().hotzoneController.refresh()
                    if (isBookServicesEnabled) {
                        // Posts the view model itself as the refresh request and resets its query.
                        // Both use postValue because this action runs on io.
                        booksViewModel.refreshRequest.postValue(booksViewModel)
                        booksViewModel.query.postValue("")
                    }
                }
            ).subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe {
                    // onErrorComplete above turns any failure into completion, so loadingState
                    // returns to false whether the checks succeed or fail.
                    loadingState.postValue(false)
                }
        )
    }

    /**
     * Opens the document with this id from the current featured service. featuredStore must
     * already have a current service, because the !! throws otherwise; a null document is ignored.
     */
    override fun setSelectedTab(documentIdParam: Int, activity: BaseReaderActivity) {
        val service = featuredStore.currentService()!!
        disposables.add(featuredStore.catalogApi.getDocument(service, documentIdParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { document, _ ->
                    if (document != null) {
                        LibraryHelper.openDocument(activity, document)
                    }
                })
    }

    override fun hubState(): MutableLiveData<PopupFilter> {
        return documentsState
    }

    /**
     * Clears both refreshing flags and posts a rebuild, so the list is recomputed from whatever
     * the caches hold now.
     */
    override fun showEmptyState() {
        isRefreshing = false
        refreshingState.postValue(false)
        refreshData()
    }

    override fun getSearchQuery(): MutableLiveData<Boolean> {
        return giftBannerState
    }

    /**
     * Only records an analytics tap for the featured document with this id; an unknown id records
     * nothing. When a document is found, listPosition must parse as an integer, or toInt throws
     * NumberFormatException.
     */
    override fun openPublication(
        documentIdParam: Int,
        listPosition: String,
        activity: BaseReaderActivity
    ) {
        val document = featuredStore.filterDocuments { it.id == documentIdParam }?.firstOrNull()
        if (document != null) {
            ServiceLocator.getInstance().analyticsTracker
                .trackSponsorCarouselTap(activity, listPosition.toInt(), document.title)
        }
    }

    /**
     * Returns the profile id that reload stored in lastQuery. It stays null until reload has run
     * while a current service exists.
     */
    override fun getCurrentProfileId(): String? {
        return newspaperStore.lastQuery
    }

    override fun getHubItems(): LiveData<ViewState<List<HubItemView<*>>>> {
        return hubState
    }

    /**
     * clear, unlike dispose, leaves the composite usable. Even so, the event subscriptions made in
     * init are not recreated.
     */
    override fun clearAll() {
        disposables.clear()

        favoritesCache.clear()
        sectionsCache.clear()
        newspaperStore.clear()
        featuredStore.clear()
    }

    override fun getRefreshingState(): LiveData<Boolean> {
        return refreshingState
    }

    override fun getCurrentTitle(): String? {
        return cid
    }

    override fun getErrorState(): MutableLiveData<Boolean> {
        return errorState
    }

    /**
     * Rebuilds the whole hub list from cached state on every call. It starts loads whose callbacks
     * call it again, so one refresh can take several passes as the caches fill. Each branch yields
     * a flag that can stop the loop, and the final hubState depends on that flag and on whether
     * any section was added.
     */
    fun buildSections() {
        val sections = mutableListOf<HubItemView<*>>()
        giftBannerState.postValue(null)
        var isLoading = false
        val appConfiguration = ServiceLocator.getInstance().appSettings
        val isOem = appConfiguration.appMode.isOem
        // OEM builds choose the explorer or home configuration from navigationOptions; every other
        // mode uses the default configuration. The items of the chosen configuration set the order
        // of the sections.
        val navigationConfiguration = when {
            isOem && appConfiguration.navigationOptions.isExplorer -> PubHubConfiguration.oem_explorer
            isOem && !appConfiguration.navigationOptions.isExplorer -> PubHubConfiguration.oem_home
            else -> PubHubConfiguration.getDefault()
        }
        for (section in navigationConfiguration.items) {
            // Most branches yield NewsApi.isFailure for their data source, while the Books and
            // hotspot branches always yield false. A true value breaks the loop below, so later
            // sections are not built in this pass.
            isLoading = when (section.type.ordinal) {
                // All publications
                0 -> {
                    val filter = NewsApi.createAllFilter()
                    // filterByCid is true for any cidFilter other than All, including null,
                    // because `!is` is true for a null value.
                    filter.filterByCid = section.cidFilter !is CidFilter.All
                    addNewspaperSection(sections, filter, section, getCurrentService())
                }
                // Featured publications
                1 -> {
                    val service = getCurrentService()
                    val provider = if (service != null) {
                        val filter = NewspaperFilter(
                            _type = NewspaperFilter.Mode.Featured,
                            _title = ServiceLocator.getInstance().context.getString(R.string.recommended),
                            _sort = NewspaperFilter.SortType.FeaturedOrder
                        )
                        filter.setService(service)
                        // Loads the Featured-mode filter through favoritesCache. The callback
                        // reruns buildSections when the load reports back.
                        val featuredProvider = favoritesCache.load(filter) {
                            buildSections()
                        }
                        val items = buildNewspapers(filter)
                        // New items replace featuredPublications. Empty items clear it only once
                        // the provider reports loaded, so a load still in flight keeps the
                        // previous row visible.
                        if (items.isNotEmpty()) {
                            featuredPublications = HubItemView.FeaturedPublications(
                                items = items,
                                showCount = showCounts,
                                provider = filter
                            )
                        } else if (NewsApi.isLoaded(featuredProvider)) {
                            featuredPublications = null
                        }
                        featuredPublications?.let { featured ->
                            if (section.show_title) {
                                sections += HubItemView.PublicationsHeader(
                                    category = HubItem.NewspaperFilter(filter),
                                    title = filter.mTitle,
                                    seeAll = section.seeAll
                                )
                            }
                            sections += featured
                        }
                        featuredProvider
                    } else {
                        null
                    }
                    // Stops the loop only if the load failed and there is no earlier featured row
                    // to show. Without a current service the provider is null.
                    NewsApi.isFailure(provider) && featuredPublications == null
                }
                // Top-level filters
                2 -> {
                    // filtersState is filled by reload; until reload has found filters, this row
                    // is left out.
                    val filters = filtersState.data
                    if (filters != null && filters.isNotEmpty()) {
                        sections += HubItemView.Filters(filters.map { HubItem.Filter(it) })
                    }
                    NewsApi.isFailure(filtersState)
                }
                // One publications section per category
                3 -> {
                    // categories is read before loadCategories, so this pass uses the state held
                    // at entry. A completed load shows up through the rebuild its callback starts.
                    val categories = newspaperStore.categories.data
                    newspaperStore.loadCategories {
                        buildSections()
                    }
                    // Starts as whether categories are still loading, so an empty Loading state
                    // stops the loop. Once categories exist, each category section overwrites this
                    // value.
                    var categoriesLoading = newspaperStore.categories is ViewState.Loading
                    if (categories != null && categories.isNotEmpty()) {
                        val sort = section.sort.toNewspaperFilterSortType()
                        // Adds one section per category in sorted order. The first category whose
                        // section reports true ends this inner loop and, through the returned
                        // flag, the outer one.
                        for (category in NewsApi.sortCategories(categories, sort)) {
                            val filter = NewsApi.createCategoryFilter(category, sort)
                            filter.filterByCid =
                                section.cidFilter !is CidFilter.All
                            filter.filterIssuesByCid =
                                section.cidFilter !is CidFilter.All
                            categoriesLoading = addNewspaperSection(
                                sections,
                                filter,
                                section,
                                getCurrentService()
                            )
                            if (categoriesLoading) {
                                break
                            }
                        }
                    }
                    categoriesLoading
                }
                // Category list
                4 -> {
                    // Uses the same category source as type 3 but shows it as a single Categories
                    // row with an optional text header.
                    val categories = newspaperStore.categories.data
                    newspaperStore.loadCategories {
                        buildSections()
                    }
                    if (categories != null && categories.isNotEmpty()) {
                        if (section.show_title) {
                            sections += HubItemView.TextHeader(
                                HubItem.Text(
                                    text = getStringRes(R.string.categories)
                                )
                            )
                        }
                        sections += HubItemView.Categories(
                            NewsApi.sortCategories(
                                categories,
                                section.sort.toNewspaperFilterSortType()
                            ).map {
                                HubItem.Category(category = it)
                            }
                        )
                    }
                    NewsApi.isFailure(newspaperStore.categories)
                }
                // Favorites
                5 -> {
                    addNewspaperSection(
                        sections,
                        NewspaperFilter(
                            _type = NewspaperFilter.Mode.Favorites,
                            _title = ServiceLocator.getInstance().context.getString(R.string.my_publications),
                            _sort = section.sort.toNewspaperFilterSortType()
                        ),
                        section,
                        getCurrentService()
                    )
                }
                // Downloaded
                6 -> {
                    addNewspaperSection(
                        sections,
                        NewspaperFilter(
                            _type = NewspaperFilter.Mode.Downloaded,
                            _title = ServiceLocator.getInstance().context.getString(R.string.downloaded),
                            _sort = section.sort.toNewspaperFilterSortType()
                        ),
                        section,
                        getCurrentService()
                    )
                }
                // Latest issues by cid
                7 -> {
                    // A null cidFilter is treated as All.
                    when (val cidFilter = section.cidFilter ?: CidFilter.All) {
                        is CidFilter.Cid -> {
                            addCidSection(
                                sections,
                                cidFilter.cid,
                                section,
                                getCurrentService()
                            )
                        }
                        is CidFilter.All, is CidFilter.Main -> {
                            val service = getCurrentService()
                            if (service == null) {
                                false
                            } else {
                                // Looks up the issues for this service and section in
                                // sectionsCache. While there are none, issues is empty and only
                                // the provider's failure decides the result.
                                val provider = sectionsCache.loadBySection(Pair(service, section)) {
                                    buildSections()
                                }
                                val issues = provider?.data ?: emptyList()
                                var anyFailure = false
                                if (issues.isNotEmpty()) {
                                    // Issues get separate sections unless the section is combined
                                    // and has at least two issues. For example, one issue in a
                                    // combined section still gets its own section.
                                    if (!section.isCombined || issues.size <= 1) {
                                        for (issue in issues) {
                                            // addCidSection runs before `||`, so every cid is
                                            // still added. Once any cid fails, though, the flag
                                            // stays true for the rest of the loop.
                                            anyFailure = addCidSection(
                                                sections,
                                                issue.cid,
                                                section,
                                                service
                                            ) || anyFailure
                                        }
                                    } else {
                                        // All issues merged into one section
                                        val aggregatedCid =
                                            issues.joinToString(separator = ",") { it.cid }
                                        // The cids are joined with commas into one cache key:
                                        // issues with cids a and b load under "a,b". This caches
                                        // the merged list apart from the per-cid lists.
                                        val aggregatedProvider =
                                            sectionsCache.loadByCid(Pair(service, aggregatedCid)) {
                                                buildSections()
                                            }
                                        val aggregated = aggregatedProvider?.data ?: emptyList()
                                        if (aggregated.isNotEmpty()) {
                                            val filter = NewsApi.createAllFilter()
                                            // The filter carries the individual cids, while the
                                            // cache key above carries them joined.
                                            filter.setCidList(issues.map { it.cid })
                                            // Falls back to the other_issues string when the
                                            // section has no title.
                                            filter.mTitle = section.title
                                                ?: getApplication<Application>().applicationContext.resources.getString(
                                                    R.string.other_issues
                                                )
                                            if (section.show_title) {
                                                sections += HubItemView.PublicationsHeader(
                                                    category = HubItem.NewspaperFilter(
                                                        filter
                                                    ),
                                                    title = filter.mTitle,
                                                    seeAll = section.seeAll
                                                )
                                            }
                                            // Items show an arrow only when no header is placed
                                            // above them.
                                            val items = aggregated.map {
                                                HubItem.Newspaper(
                                                    newspaper = it,
                                                    showArrow = !section.show_title
                                                )
                                            }
                                            if (section.mode == Mode.Grid) {
                                                sections += HubItemView.PublicationsGrid(
                                                    items = items,
                                                    showCount = showCounts,
                                                    provider = filter
                                                )
                                            } else {
                                                sections += HubItemView.PublicationsSection(
                                                    items = items,
                                                    showCount = showCounts,
                                                    provider = filter
                                                )
                                            }
                                        }
                                        // In the combined path, the result is only the merged
                                        // provider's failure.
                                        anyFailure = NewsApi.isFailure(aggregatedProvider)
                                    }
                                }
                                NewsApi.isFailure(provider) || anyFailure
                            }
                        }
                    }
                }
                // Linked services
                8 -> {
                    // Excludes primary and hotzone services. Each remaining service gets its own
                    // section, built with that linked service instead of the current one.
                    val services = ServiceLocator.getInstance().serviceManager.getServices()
                        .filter { !it.isPrimary && !it.isHotzone }
                    var servicesLoading = false
                    for (linkedService in services) {
                        // name!! throws if a linked service has no name.
                        val filter = NewspaperFilter(
                            _type = NewspaperFilter.Mode.All,
                            _title = linkedService.name!!,
                            _sort = section.sort.toNewspaperFilterSortType()
                        )
                        // Identifies the linked service by id, in the form linked_service.<id>.
                        filter.requestText = "linked_service." + linkedService.id
                        filter.filterByCid =
                            section.cidFilter !is CidFilter.All
                        filter.filterIssuesByCid =
                            section.cidFilter !is CidFilter.All
                        servicesLoading = addNewspaperSection(
                            sections,
                            filter,
                            section,
                            linkedService
                        )
                        // Stops early in the same way as the category loop.
                        if (servicesLoading) {
                            break
                        }
                    }
                    servicesLoading
                }
                // Recently read
                9 -> {
                    // Recently read ignores the section's sort and uses the user's newspaper sort
                    // setting instead.
                    addNewspaperSection(
                        sections,
                        NewspaperFilter(
                            _type = NewspaperFilter.Mode.Recently,
                            _title = ServiceLocator.getInstance().context.getString(R.string.recently_read),
                            _sort = ServiceLocator.getInstance().userSettings.newspaperSortType
                        ),
                        section,
                        getCurrentService()
                    )
                }
                10 -> {
                    addNewspaperSection(
                        sections,
                        NewsApi.createTopNewspapersFilter(section.sort.toNewspaperFilterSortType()),
                        section,
                        getCurrentService()
                    )
                }
                11 -> {
                    addNewspaperSection(
                        sections,
                        NewsApi.createTopMagazinesFilter(section.sort.toNewspaperFilterSortType()),
                        section,
                        getCurrentService()
                    )
                }
                // Books
                12 -> {
                    // Adds a header and a Books row only when book services are enabled; this
                    // branch never stops the loop.
                    if (isBookServicesEnabled) {
                        val filter = NewsApi.createAllFilter().apply {
                            publicationType = Publication.PublicationType.Book
                            mTitle = ServiceLocator.getInstance().context.getString(R.string.books)
                            requestText = "books"
                        }
                        sections += HubItemView.PublicationsHeader(
                            category = HubItem.NewspaperFilter(filter),
                            title = filter.mTitle,
                            seeAll = section.seeAll
                        )
                        sections += HubItemView.Books(data = HubItem.Books)
                    }
                    false
                }
                // Featured by the current hotspot
                13 -> {
                    val service = getCurrentService()
                    // Shown only when the current service is not itself a hotzone service and the
                    // hotzone is both enabled and active.
                    if (service != null && isHotzoneActive() && !service.isHotzone) {
                        val hotSpotName = featuredStore.hotSpotName
                        // Only publication entries are kept, and any with a null cid contribute an
                        // empty string to the list.
                        val cids = featuredStore.featuredContent.data
                            ?.filterIsInstance<FeaturedContent.FeaturedContentPublication>()
                            ?.map { it.data.cid ?: "" }
                            ?: emptyList()
                        val filter = NewsApi.createAllFilter().apply {
                            mode = NewspaperFilter.Mode.FeaturedByHotSpot
                            sort = NewspaperFilter.SortType.FeaturedByHotSpotOrder
                            mTitle = hotSpotName
                            featuredByHotSpotCidList = cids
                        }
                        // Both fetches start on every pass and their callbacks trigger a rebuild.
                        // The content read below is whatever featuredStore holds at this moment.
                        featuredStore.fetchFeatured(service) {
                            buildSections()
                        }
                        featuredStore.fetchFilteredFeatured {
                            buildSections()
                        }
                        val items = featuredStore.featuredContent.data?.map {
                            HubItem.FeaturedContent(content = it)
                        } ?: emptyList()
                        // The header also appears on failure; the row then holds a single
                        // FeaturedContentEmpty item.
                        if (NewsApi.isFailure(featuredStore.featuredContent) || items.isNotEmpty()) {
                            sections += HubItemView.FeaturedPublicationsHeader(
                                category = HubItem.NewspaperFilter(filter),
                                title = getStringRes(R.string.featured_by),
                                hotzone = featuredStore.hotSpotName,
                                seeAll = true
                            )
                            if (NewsApi.isFailure(featuredStore.featuredContent)) {
                                sections += HubItemView.FeaturedContentRow(
                                    items = listOf(HubItem.FeaturedContent(FeaturedContent.FeaturedContentEmpty())),
                                    showCount = showCounts,
                                    provider = filter
                                )
                            } else {
                                sections += HubItemView.FeaturedContentRow(
                                    items = items,
                                    showCount = showCounts,
                                    provider = filter
                                )
                            }
                        }
                    }
                    // Always false, so this branch never stops the loop.
                    false
                }
                else -> throw NoWhenBranchMatchedException()
            }
            if (isLoading) {
                break
            }
        }
        // Any sections win, even if a branch reported true. An empty list becomes Loading when the
        // last branch evaluated reported true, and otherwise Failure with the server error
        // message.
        hubState.value = when {
            sections.isNotEmpty() -> {
                // Banners are added here only while the is_showing_banners_on_homescreen
                // preference is false or unset.
                if (!ServiceLocator.getInstance().userSettings.preferences.getBoolean("is_showing_banners_on_homescreen", false)) {
                    addBanners(sections, null, null)
                }
                ViewState.Success(sections)
            }
            isLoading -> {
                ViewState.Loading()
            }
            else -> {
                ViewState.Failure(getStringRes(R.string.error_contacting_server), false)
            }
        }
        // Schedules OnboardingBannerConsumer 200 ms later. delay without a scheduler argument
        // emits on RxJava's computation scheduler, and each rebuild adds another such subscription
        // to disposables.
        disposables.add(
            Single.just(true).delay(200, TimeUnit.MILLISECONDS)
                .subscribe(OnboardingBannerConsumer<Boolean>(this))
        )
    }

    /**
     * Loads the filter's results into favoritesCache for the given service, then appends an
     * optional header and a grid or row when results exist. With a null service nothing is added
     * and isFailure is passed null.
     */
    private fun addNewspaperSection(
        sections: MutableList<HubItemView<*>>,
        filter: NewspaperFilter,
        config: Section,
        service: Service?
    ): Boolean {
        val provider = if (service != null) {
            // The service has to be set on the filter before load, because buildNewspapers later
            // looks up results by this same filter.
            filter.setService(service)
            val provider = favoritesCache.load(filter) {
                buildSections()
            }
            val items = buildNewspapers(filter)
            if (items.isNotEmpty()) {
                if (config.show_title) {
                    val itemsLimit = getApplication<Application>().resources.getInteger(
                        R.integer.publications_column_count
                    )
                    // See all appears only when there are at least two more items than columns.
                    // With 3 columns, 5 items show it and 4 do not.
                    val seeAll = config.seeAll && items.size > (itemsLimit + 1)
                    val category = HubItem.NewspaperFilter(filter)
                    var title = filter.mTitle
                    val titleResKey = config.title_res_key
                    // A title resource key takes precedence over config.title. If the key resolves
                    // to no string (identifier 0), the filter's own title stays, and config.title
                    // is not consulted.
                    if (titleResKey != null && titleResKey.isNotEmpty()) {
                        // Title resource keys may carry the "PR.Android." prefix
                        val resKey = if (titleResKey.startsWith("PR.Android.")) {
                            // For example, PR.Android.downloaded becomes downloaded, which is then
                            // looked up by name as a string resource.
                            titleResKey.removePrefix("PR.Android.")
                        } else {
                            titleResKey
                        }
                        val application = getApplication<Application>()
                        val identifier = application.resources.getIdentifier(resKey, "string", application.packageName)
                        if (identifier != 0) {
                            title = application.resources.getString(identifier)
                        }
                    } else {
                        val configTitle = config.title
                        if (configTitle != null && configTitle.isNotEmpty()) {
                            title = configTitle
                        }
                    }
                    sections += HubItemView.PublicationsHeader(
                        category = category,
                        title = title,
                        seeAll = seeAll
                    )
                }
                if (config.mode == Mode.Grid) {
                    sections += HubItemView.PublicationsGrid(
                        items = items,
                        showCount = showCounts,
                        provider = filter
                    )
                } else {
                    sections += HubItemView.PublicationsSection(
                        items = items,
                        showCount = showCounts,
                        provider = filter
                    )
                }
            }
            provider
        } else {
            null
        }
        return NewsApi.isFailure(provider)
    }

    /**
     * Appends the issues cached for one cid: a see-all header or a plain text header taken from
     * the first issue's title, then the issues as a grid or row. Returns false when there is no
     * service, and otherwise the provider's failure.
     */
    private fun addCidSection(
        sections: MutableList<HubItemView<*>>,
        cid: String,
        config: Section,
        service: Service?
    ): Boolean {
        service ?: return false
        val provider = sectionsCache.loadByCid(Pair(service, cid)) {
            buildSections()
        }
        val issues: List<Publication> = provider?.data ?: emptyList()
        if (issues.isNotEmpty()) {
            val item = issues.first()
            // The filter takes the first issue's title, keeping the default title when that is
            // null, and is pinned to this cid.
            val filter = NewsApi.createAllFilter().apply {
                item.title?.let {
                    mTitle = it
                }
                this.cid = cid
            }
            if (config.show_title) {
                if (config.seeAll) {
                    sections += HubItemView.PublicationsHeader(
                        category = HubItem.NewspaperFilter(filter),
                        title = item.title ?: "",
                        seeAll = true
                    )
                } else {
                    sections += HubItemView.TextHeader(
                        HubItem.Text(text = item.title ?: "")
                    )
                }
            }
            val items = issues.map {
                HubItem.Newspaper(newspaper = it, showArrow = !config.show_title)
            }
            if (config.mode == Mode.Grid) {
                sections += HubItemView.PublicationsGrid(
                    items = items,
                    showCount = showCounts,
                    provider = filter
                )
            } else {
                sections += HubItemView.PublicationsSection(
                    items = items,
                    showCount = showCounts,
                    provider = filter
                )
            }
        }
        return NewsApi.isFailure(provider)
    }

    /**
     * Builds banner items from the fine-location permission and the current gift-banner value, and
     * inserts them into the list as one section.
     */
    private fun addBanners(
        sections: MutableList<HubItemView<*>>,
        trialBannerEligibilityResponse: BannerEligibilityResponse? = null,
        openOnboardingBannerEligibilityResponse: BannerEligibilityResponse? = null
    ) {
        // Below Android 6.0, permissions are granted at install time, so this check is treated as
        // passed.
        val backgroundLocationAccepted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                    getApplication<Application>(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        val giftBannerEligibility = giftBannerState.value ?: false
        // Banners go in at the fifth position only
        if (4 < sections.size) {
            // With 5 sections the banner becomes the fifth and the old fifth moves to sixth. With
            // 4 or fewer sections nothing is added.
            val items = HubItem.buildBannerList(backgroundLocationAccepted, giftBannerEligibility, null, null)
            if (items.isNotEmpty()) {
                sections.add(4, HubItemView.BannerSection(items = items))
            }
        }
    }

    /**
     * Maps the results stored under this filter to newspaper items, showing pages and download
     * state when showCounts is set. Returns an empty list when nothing is stored or its data is
     * null.
     */
    private fun buildNewspapers(favoritesFilter: NewspaperFilter): List<HubItem.Newspaper> {
        return favoritesCache
                .results[favoritesFilter]
                ?.data
                ?.map {
                    HubItem.Newspaper(
                        newspaper = it,
                        showPages = showCounts,
                        showDownloadState = showCounts
                    )
                }
                ?: listOf()
    }

    fun getCurrentService(): Service? {
        return ServiceLocator.getInstance().serviceManager.currentService
    }

    private fun getStringRes(resId: Int): String {
        return getApplication<Application>().resources.getString(resId)
    }

    /**
     * Both the controller's enabled flag and its last reported status must be active. Reload also
     * calls this to set hasLinkedService.
     */
    private fun isHotzoneActive(): Boolean {
        val hotzoneController = ServiceLocator.getInstance().hotzoneController
        return hotzoneController.isEnabled && hotzoneController.lastStatus.isActive
    }

    /**
     * Needs both the catalog setting and a non-empty book services URL, and is evaluated again on
     * every access.
     */
    val isBookServicesEnabled: Boolean
        get() {
            return ServiceLocator.getInstance().appSettings.catalogSettings.bookServicesEnabled &&
                    !ResourceUrl.BOOK_SERVICES.url.isNullOrEmpty()
        }

    /** The view model whose featured store a service's catalog preload resets (CatalogPreloader). */
    class CatalogLoader(@JvmField val viewModel: HubViewModel)

    /** The view model a posted rebuild runs on (ViewRefreshRunnable). */
    class Reloader(@JvmField val viewModel: HubViewModel)

    companion object {

        // Reloads catalog data (categories, countries, languages, filters); runs blocking calls, one reload at a time
        @JvmStatic @Synchronized fun reload(viewModel: HubViewModel) {
            // The profile lookup blocks with blockingGet, so reload must not run on the main
            // thread; the init subscribers call it on io.
            val catalogState = viewModel.newspaperStore
            if (catalogState.currentService() != null) {
                catalogState.lastQuery = ProfileRequest.getProfileId(catalogState.currentService()).blockingGet()
            }
            val categoriesFilter = NewsApi.createAllFilter()
            val categories = ServiceLocator.getInstance().newspaperProvider
                .getCategories(categoriesFilter)
            // A non-empty result replaces the categories state. An empty one leaves the previous
            // state, including Loading, unchanged.
            if (categories.size > 0) {
                catalogState.categories = ViewState.Success(categories)
            }
            val filter = NewsApi.createAllFilter()
            val service = viewModel.getCurrentService()
            // Countries and languages are scoped to the current service only when it is a hotzone
            // service; otherwise the unscoped filter is used.
            if (service != null && service.isHotzone) {
                filter.setService(service)
            }
            // Cleared and refilled from the provider on each reload, in place rather than
            // replaced.
            viewModel.countries.apply {
                clear()
                addAll(viewModel.newspaperProvider.getCountries(filter))
            }
            viewModel.languages.apply {
                clear()
                addAll(viewModel.newspaperProvider.getLanguages(filter))
            }
            for (linkedService in ServiceLocator.getInstance().serviceManager.getServices()) {
                // Prefers the service's own subscription and falls back to
                // NewsApi.getSubscriptionState. The first active one sets the flag and ends the
                // loop.
                val status = linkedService.subscription ?: NewsApi.getSubscriptionState(linkedService)
                if (status != null && status.isActive) {
                    viewModel.hasLinkedService = true
                    break
                }
            }
            // An active hotzone also counts as a linked service for filter selection.
            if (viewModel.isHotzoneActive()) {
                viewModel.hasLinkedService = true
            }
            // Filters depend on the hasLinkedService value computed just above, so these steps
            // must stay in this order.
            val filters = TopLevelFilterCache.getInstance().getFilters(viewModel.hasLinkedService, filter)
            // An empty result keeps the previous filtersState, although the FilterData posted
            // below still carries the empty list.
            if (filters.size > 0) {
                viewModel.filtersState = ViewState.Success(filters)
            }
            // postValue is used because reload runs on io.
            viewModel.sectionsState.postValue(
                FilterSource.FilterData(
                    viewModel.newspaperStore.categories.data ?: emptyList(),
                    viewModel.countries.toList(),
                    viewModel.languages.toList(),
                    null,
                    filters
                )
            )
        }
    }
}
