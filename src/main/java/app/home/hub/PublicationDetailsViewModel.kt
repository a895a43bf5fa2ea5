/*
 * Backs a publication details screen, using the cid, title, service name and order date from its
 * argument bundle. On construction it loads that cid, or, when there is no cid, it loads the
 * latest issues of the current service and then loads the first result's cid. Loading a cid
 * connects event-bus listeners, the bundle repository's products stream, the latest-issues subject
 * and an observer on selectedService to LiveData fields the screen observes. Service, catalog and
 * order events rebuild subscriptionInfo and query the subscription status again. Rx subscriptions
 * collect in disposables, which disposeAll clears along with the selectedService observer and the
 * latest-issues repository.
 */
package app.home.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.account.rpc.PublicationRequests as CatalogService
import app.account.rpc.FavoriteRequests
import app.di.ServiceLocator
import app.ixnotor.service.SubscriptionManager
import app.catalog.issues.LatestIssuesRepository
import app.catalog.issues.NewspaperCache
import app.catalog.sync.Publication
import app.catalog.sync.bundles.BundleRepository
import app.core.dialogs.ViewState
import app.core.dialogs.OrderCompletedEvent
import app.core.dialogs.OrderHelper.OrderState
import app.core.events.CatalogChangedEvent
import app.core.events.FilterChangedEvent
import app.core.events.ServiceChangedEvent
import app.deviceid.AppSettings
import app.events.EventBus
import app.features.NewsApi
import app.home.hub.HotzoneStatusConsumer
import app.home.hub.ClearCollectionConsumer as ShareLinkLoadingConsumer
import app.home.hub.ProfileCollectionsLoader as ProfileLinkMapper
import app.home.hub.CollectionMessageConsumer as ShareLinkConsumer
import app.home.hub.ErrorMessageConsumer as ShareLinkErrorConsumer
import app.home.hub.ViewStateConsumer as SubscriptionStatusConsumer
import app.home.hub.FavoriteStatusUpdater as NewspaperDetailsConsumer
import app.home.hub.ServiceConfigLoaderThree as ItemsUpdateAction
import app.home.hub.ArticleMapper.INSTANCE as MastheadsMapper
import app.home.hub.ErrorFallbackMapper.INSTANCE as MastheadsErrorMapper
import app.home.hub.ArticleMerger.INSTANCE as MastheadItemsZipper
import app.common.extensions.dataOrNull as unwrap
import app.hotzone.model.HotzoneStatus
import app.model.issues.IssueDatesStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class PublicationDetailsViewModel(
    private val application: Application,
    private val args: Bundle,
    router: com.bluelinelabs.conductor.Router
) : ViewModel(), HubViewModelContract {
    override var cid: String? = args.getString("new_order_cid")
    override var title: String? = args.getString("title")
    /**
     * Stays null when the bundle names no service the manager can find; getServiceOrDefault then
     * falls back to the manager's no-argument lookup.
     */
    override val service: Service? = ServiceLocator.getInstance().getServiceManager().get(args.getString("service_name"))
    override val subscribeButtonEnabled: Boolean = args.getBoolean("subscribe_button_enabled", true)
    /**
     * Null until initSubscriptionInfo runs, and the subscription, sync and premium-state methods
     * do nothing while it is null.
     */
    @JvmField var subscriptionInfo: OrderState? = null
    private var serviceObserver: Observer<Service>? = null
    override var subtitle: String = ""
    override val hasSubscription: Boolean = true
    override val hasMenu: Boolean = true
    override val selectedPublication = MutableLiveData<Publication>()
    /**
     * postValue is delivered on the main thread later, so reading value right after construction
     * may not yet return Idle.
     */
    override val newspapersState = MutableLiveData<ViewState<List<Publication>>>().apply { postValue(ViewState.Idle()) }
    override val newspapers = MutableLiveData<List<HubItem.Newspaper>>()
    override val recentNewspapers = MutableLiveData<List<HubItem.Newspaper>>()
    override val premiumState = MutableLiveData<Boolean>()
    /**
     * True only when every check below is false: not a one-time-purchase build, not busy, not
     * free, no purchase option, no trial with days left, not bought through products or bundles,
     * not auto-renewing, and an empty storeUrl.
     */
    override val isVisible: Boolean
        get() {
            val orderInfo = subscriptionInfo
            val subscriptionState = orderInfo?.issueInfo
            var isBundlePurchasedFromGooglePlay = false
            val isOneTimePayment: Boolean = appSettings.oemBuildParams.oneTimePurchase
            val isFreePublication = selectedPublication.value?.isFree == true
            val hasOneTimeAndSubscription = subscriptionState?.showPurchaseOption() == true
            val atLeastOneTrialActive = subscriptionState?.trialActive == true && subscriptionState.trialDays > 0
            // Requires cid to be set, because a null cid throws here.
            val issueCids = arrayListOf(cid!!)
            if (selectedPublication.value?.hasParentCid() == true) {
                // The parent cid goes to index 0, so a child edition checks [parentCid, cid].
                issueCids.add(0, selectedPublication.value?.parentCid!!)
            }
            val repository = catalogRepository
            // Products are checked first, and bundles are consulted only when the products check
            // does not return true.
            if (repository?.productsSubject?.value?.unwrap()
                    ?.let { products -> NewsApi.isPurchased(products, issueCids, true, NewsApi.toPurchasedIds(repository?.purchasesSubject?.value)) } == true
            ) {
                isBundlePurchasedFromGooglePlay = true
            } else if (repository?.bundlesSubject?.value?.unwrap()?.let { bundles -> NewsApi.isBundlePurchased(bundles, issueCids, true) } == true) {
                isBundlePurchasedFromGooglePlay = true
            }
            val isOfflineSubscription = subscriptionState?.autoRenew == true
            val isMagazine: Boolean = appSettings.oemBuildParams.storeUrl.isNotEmpty()
            return !isOneTimePayment && !busy && !isFreePublication && !hasOneTimeAndSubscription && !atLeastOneTrialActive && !isBundlePurchasedFromGooglePlay && !isOfflineSubscription && !isMagazine
        }
    /**
     * Read by isVisible, so setting it to true hides the option no matter what the other checks
     * say.
     */
    @JvmField var busy = false
    override val shareLink = MutableLiveData<ViewState<String>>()

    /** The application, as the share-link error reads its message from. */
    @JvmField val context: Application = application

    fun getServiceOrDefault(): Service? {
        return service ?: ServiceLocator.getInstance().getServiceManager().get()
    }

    /**
     * Captures hasNewspapers before the request and applies the new skipMessages value and
     * premiumState at once. The onError callback restores !enabled. The second refresh flag is
     * true only when disabling while newspapers exist.
     */
    override fun setSubscriptionEnabled(enabled: Boolean) {
        val hasNewspapers = !newspapers.value.isNullOrEmpty()
        subscribeLoading.postValue(true)
        subscriptionInfo?.let {
            it.skipMessages = enabled
            updateSubscribedState()
            SubscriptionManager.refreshSubscriptions(it.issueId, !enabled && hasNewspapers, it.skipMessages, false, it.service, object : SubscriptionManager.SubscriptionCallback {
                override fun onSuccess() {
                    subscribeLoading.postValue(false)
                    // A successful disable only clears the loading flag. A successful enable
                    // reports success when newspapers exist, or finishes the screen when there are
                    // none.
                    if (enabled) {
                        if (hasNewspapers) {
                            subscribeSuccess.postValue(true)
                        } else {
                            finishEvent.postValue(true)
                        }
                    }
                }

                override fun onError(message: String) {
                    subscribeLoading.postValue(false)
                    it.skipMessages = !enabled
                    updateSubscribedState()
                    errorMessage.postValue(message)
                }
            })
        }
    }

    /**
     * Disabling finishes the screen at once with no request. Enabling finishes only after the
     * refresh succeeds, and posts the error message otherwise.
     */
    override fun setSyncEnabled(value: Boolean) {
        if (value) {
            subscriptionInfo?.let {
                SubscriptionManager.refreshSubscriptions(it.issueId, false, true, true, it.service, object : SubscriptionManager.SubscriptionCallback {
                    override fun onSuccess() {
                        finishEvent.postValue(true)
                    }

                    override fun onError(message: String) {
                        errorMessage.postValue(message)
                    }
                })
            }
        } else {
            finishEvent.postValue(true)
        }
    }

    override val subscribeLoading = MutableLiveData<Boolean>()
    override val finishEvent = MutableLiveData<Boolean>()
    override val subscribeSuccess = MutableLiveData<Boolean>()
    override val favoriteStatus = MutableLiveData<FavoriteStatus>()
    /**
     * Starts false, and init then posts the favoritesEnabled feature flag.
     */
    override val isEnabled = MutableLiveData<Boolean>(false)
    override val errorMessage = MutableLiveData<String>()
    override val newIssueAvailable = MutableLiveData<Boolean>()
    override val selectedService = MutableLiveData<Service>()
    @JvmField val disposables = CompositeDisposable()
    @JvmField var catalogRepository: BundleRepository? = ServiceLocator.getInstance().bundleRepository
    private var appSettings = ServiceLocator.getInstance().getAppSettings()
    private var publicationService = ServiceLocator.getInstance().getPublicationService()
    @JvmField val otherDisposables = CompositeDisposable()
    /**
     * Assigned only in loadNewspaper, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var latestIssuesSubject: BehaviorSubject<ViewState<List<Publication>>>
    /**
     * Exposed as presenter, and null until loadNewspaper runs.
     */
    private var latestIssuesHelper: IssueDatesStore? = null
    private var loadDisposable: Disposable? = null
    @JvmField var isLatestIssueLoaded = AtomicBoolean(false)
    /**
     * Ignores the status unless the current service supports hotzones and the status is valid and
     * marks a hotzone. The check result is then handed on the main thread to
     * HotzoneStatusConsumer, wrapped around a HotzoneCallback for this view model.
     */
    private val statusHandler: Consumer<HotzoneStatus> = object : Consumer<HotzoneStatus> {
        override fun accept(status: HotzoneStatus) {
            val service = ServiceLocator.getInstance().getServiceManager().getCurrentService()
            if (service != null && service.hotzoneSupported) {
                if (status.isValid() && status.isHotzone) {
                    disposables.add(ServiceLocator.getInstance().getHotzoneController().checkHotzone(service, status.hotzoneId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(HotzoneStatusConsumer<HotzoneStatus>(HotzoneCallback(this@PublicationDetailsViewModel))))
                }
            }
        }
    }

    /**
     * Flips isFavorite on the selected publication before the server answers and posts the status
     * with false. The earlier request is disposed first, so rapid taps leave only the latest
     * request running. Nothing happens when no publication is selected.
     */
    override fun clearNotifications() {
        loadDisposable?.dispose()
        selectedPublication.value?.let { originalPublication ->
            originalPublication.isFavorite = !originalPublication.isFavorite
            favoriteStatus.postValue(FavoriteStatus(originalPublication.isFavorite, originalPublication.title ?: "", false))
            loadDisposable = FavoriteRequests().setFavoriteByCid(subscriptionInfo?.service, originalPublication.cid, originalPublication.isFavorite).subscribeOn(Schedulers.io())
                    .doOnError(Consumer {
                        // On failure the flag is flipped back so the displayed state matches the
                        // server again, and an error string is posted.
                        originalPublication.isFavorite = !originalPublication.isFavorite
                        favoriteStatus.postValue(FavoriteStatus(originalPublication.isFavorite, originalPublication.title ?: "", false))
                        errorMessage.postValue(application.resources.getString(R.string.error_contacting_server))
                    })
                    .doOnComplete {
                        // Reposted with true once the server call completes.
                        favoriteStatus.postValue(FavoriteStatus(originalPublication.isFavorite, originalPublication.title ?: "", true))
                    }
                    .subscribe({ }, { })
        }
    }

    /**
     * Mirrors skipMessages into premiumState, and does nothing while subscriptionInfo is null.
     */
    fun updateSubscribedState() {
        subscriptionInfo?.let { premiumState.postValue(it.skipMessages) }
    }

    override val daysLimit = 24

    // Looks back at least far enough to include the requested order date.
    private val latestIssuesRepositoryLazy by lazy {
        // Lazy, so newspaper (declared further down) is already parsed when this runs. An order
        // date 30 days ago gives 30 + 2 = 32 days. An order date 5 days ago gives 7, which is
        // raised to 24. Integer division drops partial days.
        val days = if (newspaper == null) daysLimit else ((Date().time - newspaper!!.time) / (24 * 60 * 60 * 1000)).toInt() + 2
        LatestIssuesRepository(days.coerceAtLeast(daysLimit))
    }
    override val latestIssues = MutableLiveData<ViewState<List<Publication>>>().apply { postValue(ViewState.Idle()) }
    override val showOnlineStories: Boolean = application.resources.getBoolean(R.bool.publication_details_show_online_stories)
    override val forceDownload: Boolean = args.getBoolean("forceDownload", false)
    override val newspaper: Date? = try {
        // Removing "/" and "-" lets yyyy/MM/dd and yyyy-MM-dd inputs match the yyyyMMdd pattern. A
        // missing or unparseable date ends in the catch and yields null.
        SimpleDateFormat("yyyyMMdd", Locale.US).parse(args.getString("new_order_date")?.replace("/", "")?.replace("-", "") ?: "")
    } catch (e: Throwable) {
        null
    }

    enum class SubItemType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS,
    }

    /** The view model a hotzone check reports back to (HotzoneStatusConsumer). */
    class HotzoneCallback(@JvmField val viewModel: PublicationDetailsViewModel)

    /**
     * With a cid, loads it directly. Otherwise it asks the cache for the latest issue dates of the
     * manager's service, sorted by date. A non-null result that is loaded synchronously goes to
     * handleLatestIssues.
     */
    override fun initializeLatestIssues() {
        if (cid != null) {
            loadNewspaper(cid!!)
        } else {
            val service = ServiceLocator.getInstance().getServiceManager().get()
            if (service != null) {
                val filter = NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates)
                filter.setSort(NewspaperFilter.SortType.Date)
                filter.setService(service)
                filter.addService(filter.service)
                filter.setDate(service.getUpdateDate())
                filter.latestOnly = true
                NewspaperCache().load(filter, ItemsUpdateCallback(this))?.let { result ->
                    handleLatestIssues(result)
                }
            }
        }
    }

    override fun onResume() {
        // Throws when every service is null; without a cid there is no loaded newspaper to reload.
        cid?.let { latestIssuesRepository.reloadLatestIssuesIfNeeded(Pair(getServiceOrDefault()!!, it)) }
    }

    /**
     * Reloads the share link only when NewsApi reports it needs a reload and online stories are
     * shown. The owner's profileId is mapped through ProfileLinkMapper on the io thread, and the
     * loading, success and error consumers run on the main thread. Requires a non-null cid.
     */
    override fun onPause() {
        val service = getServiceOrDefault()
        if (service != null && NewsApi.needsReload(shareLink.value) && showOnlineStories) {
            val profileId = CatalogService.getOwner(service, cid!!).map { it.profileId }
            disposables.add(profileId.doOnSubscribe(ShareLinkLoadingConsumer(this))
                    .flatMap(ProfileLinkMapper<String, Single<String>>(service))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ShareLinkConsumer(this), ShareLinkErrorConsumer(this)))
        }
    }

    /**
     * The selectedService observer must be removed by hand because observeForever is not bound to
     * a lifecycle. clear() disposes the current subscriptions but keeps the composite usable for
     * later additions.
     */
    override fun disposeAll() {
        serviceObserver?.let { selectedService.removeObserver(it) }
        disposables.clear()
        // Guarded by the same flag that decides whether loadNewspaper subscribes statusHandler.
        if (ServiceLocator.getInstance().getAppSettings().featureFlags.hotzoneEnabled) {
            ServiceLocator.getInstance().getHotzoneController().stop()
        }
        latestIssuesRepository.clearAll()
        loadDisposable?.dispose()
    }

    /**
     * Builds a fresh OrderState each time, so earlier skipMessages changes are replaced. The
     * selected service wins over the default, and skipMessages starts true only when
     * SubscriptionManager already has a subscription for this cid.
     */
    fun initSubscriptionInfo(cid: String) {
        val state = OrderState()
        state.issueId = cid
        state.service = selectedService.value ?: getServiceOrDefault()
        val info = state.service.subscription
        if (info == null) {
            state.issueInfo = NewsApi.createSubscriptionState(state.service)
        } else {
            state.issueInfo = info
        }
        state.skipMessages = SubscriptionManager.findSubscription(state.issueId, state.service) != null
        subscriptionInfo = state
    }

    /**
     * The latest-issues subject must be assigned before it is subscribed further down. The event
     * listeners reload details or rebuild the subscription state on the main thread.
     */
    fun loadNewspaper(cid: String) {
        latestIssuesHelper = IssueDatesStore(cid, latestIssuesRepository)
        latestIssuesSubject = latestIssuesRepository.obtainLatestIssuesSubject(Pair(getServiceOrDefault()!!, cid))

        disposables.add(EventBus.listen(FilterChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    loadNewspaperDetails(this, cid)
                }))

        disposables.add(EventBus.listen(OrderCompletedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    refreshService(this)
                }))

        disposables.add(EventBus.listen(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    initSubscriptionInfo(cid)
                    refreshService(this)
                    updateSubscribedState()
                }))

        disposables.add(EventBus.listen(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    initSubscriptionInfo(cid)
                    refreshService(this)
                    updateSubscribedState()
                }))

        // Posts newIssueAvailable only when the products state is loaded and isLatestIssueLoaded
        // has been set.
        catalogRepository?.let {
            disposables.add(it.productsSubject.subscribe { state ->
                if (NewsApi.isLoaded(state) && isLatestIssueLoaded.get()) {
                    newIssueAvailable.postValue(true)
                }
            })
        }

        disposables.add(latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            latestIssues.value = state
        })

        // Runs ItemsUpdateAction on a computation thread, then loads the details on the main
        // thread once it completes.
        disposables.add(Completable.fromAction(ItemsUpdateAction(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadNewspaperDetails(this, cid)
                })

        if (ServiceLocator.getInstance().getAppSettings().featureFlags.hotzoneEnabled) {
            disposables.add(ServiceLocator.getInstance().getHotzoneController().subscribe(statusHandler))
        }

        initSubscriptionInfo(cid)
        updateSubscribedState()

        // observeForever delivers the current value immediately. Comparing it with prevService
        // skips work when the service has not actually changed.
        var prevService: Service? = getServiceOrDefault()
        serviceObserver = Observer<Service> {
            if (it != prevService) {
                prevService = it
                // Stores the chosen service id under a per-cid key ("Order-PreferService-"
                // followed by the cid).
                ServiceLocator.getInstance().userSettings.preferences.edit().putLong("Order-PreferService-$cid", it.id).apply()
                initSubscriptionInfo(cid)
                refreshService(this)
                updateSubscribedState()
            }
        }.also { selectedService.observeForever(it) }
    }

    /**
     * Evaluated once at construction, and true only when authorization is required and its type is
     * not None.
     */
    private val isAllowed: Boolean = ServiceLocator.getInstance().getAppSettings().oemBuildParams.authorizationRequired &&
            ServiceLocator.getInstance().getAppSettings().oemBuildParams.authorizationType != AppSettings.AuthorizationType.None

    /**
     * Returns an empty list without querying when isAllowed is true. Supplements are mapped with
     * highlight false and regional editions with true. Any query error becomes an empty list
     * instead of an error.
     */
    fun loadRelatedNewspapers(parentNewspaper: Publication, type: SubItemType): Single<List<HubItem.Newspaper>> {
        if (isAllowed) {
            return Single.just(listOf())
        }
        val filter = NewsApi.createFilter()
        val highlight = when (type) {
            SubItemType.SUPPLEMENTS -> {
                filter.supplementsOf = parentNewspaper
                false
            }
            SubItemType.REGIONAL_EDITIONS -> {
                filter.regionalEditionsOf = parentNewspaper
                true
            }
        }

        // Uses the parent's own service when the manager can resolve its name. Otherwise the
        // filter keeps the service NewsApi.createFilter gave it.
        parentNewspaper.serviceName?.let {
            ServiceLocator.getInstance().getServiceManager().get(parentNewspaper.serviceName)?.let { service ->
                filter.setService(service)
            }
        }

        filter.includeChildren = true
        filter.setSort(NewspaperFilter.SortType.Rate)
        return ServiceLocator.getInstance().getPublicationService().getPublications(filter).doOnSuccess(NewspaperSorter).map(HubItemMapper(highlight)).onErrorReturn(EmptyOnErrorMapper)
    }

    /**
     * Sorts the list in place before it is mapped. The sortByTitle setting is read on every call,
     * with comparator 0 used for title sorting and 1 otherwise.
     */
    private object NewspaperSorter : Consumer<MutableList<Publication>> {
        override fun accept(newspapers: MutableList<Publication>) {
            if (ServiceLocator.getInstance().getAppSettings().catalogSettings.sortByTitle) {
                newspapers.sortWith(NewspaperComparator(0))
            } else {
                newspapers.sortWith(NewspaperComparator(1))
            }
        }
    }

    private object EmptyOnErrorMapper : Function<Throwable, List<HubItem.Newspaper>> {
        override fun apply(throwable: Throwable): List<HubItem.Newspaper> {
            return listOf()
        }
    }

    /**
     * Each publication becomes a Newspaper item with true and false in the fixed slots and the
     * per-type highlight between them.
     */
    private class HubItemMapper(private val highlight: Boolean) : Function<List<Publication>, List<HubItem.Newspaper>> {
        override fun apply(newspapers: List<Publication>): List<HubItem.Newspaper> {
            return newspapers.map {
                newspaper -> HubItem.Newspaper(newspaper, true, highlight, false)
            }
        }
    }

    override val presenter: IssueDatesStore?
        get() = latestIssuesHelper

    val latestIssuesRepository: LatestIssuesRepository
        get() = latestIssuesRepositoryLazy

    /**
     * Only a Success with a non-empty list is used. The first item's cid replaces cid and is
     * loaded, and other states are ignored.
     */
    fun handleLatestIssues(newspapers: ViewState<List<Publication>>) {
        if (newspapers is ViewState.Success) {
            val items = newspapers.value
            if (!items.isNullOrEmpty()) {
                cid = items.first().cid
                loadNewspaper(cid!!)
            }
        }
    }

    /**
     * Runs after every property initializer above it, so disposables, subjects and isAllowed are
     * set before initializeLatestIssues uses them.
     */
    init {
        initializeLatestIssues()
        isEnabled.postValue(appSettings.featureFlags.favoritesEnabled)
    }

    companion object {
        /**
         * Queries the selected service, or the default when none is selected, and hands the status
         * to SubscriptionStatusConsumer. The subscription is added to the view model's
         * disposables.
         */
        fun refreshService(viewModel: PublicationDetailsViewModel) {
            viewModel.disposables.add(NewsApi.getSubscriptionStatusObservable(viewModel.selectedService.value ?: viewModel.getServiceOrDefault())
                    .subscribe(SubscriptionStatusConsumer(viewModel)))
        }

        fun loadNewspaperDetails(viewModel: PublicationDetailsViewModel, cid: String) {
            // Mastheads errors are replaced through MastheadsErrorMapper, so only a failed
            // publication request fails the zip. The zipped result goes to
            // NewspaperDetailsConsumer for this cid.
            val newspaperDetails = Single.zip(viewModel.publicationService.getPublication(cid),
                    CatalogService.getMastheads(viewModel.getServiceOrDefault(), cid).map(MastheadsMapper).onErrorReturn(MastheadsErrorMapper),
                    MastheadItemsZipper).subscribe(NewspaperDetailsConsumer(viewModel, cid))
            viewModel.disposables.add(newspaperDetails)
        }
    }
}
