/*
 * Keeps the hub screen's state in LiveData: `hubData` holds the hub model, and `events`,
 * `rssFeedData` and `hasMultiplePublications` sit beside it. Event-bus messages, the initial
 * service load, `reload` and `onClosed` all call `loadLatestIssues`, which builds a
 * `NewspaperFilter` for the current service and passes each result it gets from `latestIssues` to
 * `handleIssues`. `handleIssues` builds the hub state on the computation scheduler and hands it to
 * `HubResultConsumer`. `onOpen` and `onClosed` move `viewState` through `OpenState`, which decides
 * which subscriber reloads after a `FavoriteChangedEvent`. `onCleared` releases every subscription
 * group and cache.
 */
package app.hub.load

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.core.dialogs.events.ArticleEvent
import app.common.extensions.dataOrNull
import app.common.extensions.hasValue
import app.common.extensions.isErrorWithMessage
import app.core.dialogs.ViewState
import app.catalog.sync.Publication
import app.core.events.CatalogChangedEvent
import app.core.events.DataChangedEvent
import app.core.events.FavoriteChangedEvent
import app.core.events.FilterChangedEvent
import app.core.events.ServiceChangedEvent
import app.core.events.ServiceStatusRequest
import app.core.resources.getString
import app.deviceid.AppSettings
import app.hub.model.DataModel
import app.catalog.issues.LatestIssuesRepository
import app.catalog.issues.NewspaperCache
import app.model.issues.IssueDatesStore
import app.di.ServiceLocator
import app.collections.viewmodel.CollectionsViewModel
import k.a.a.a.e.catalog.CatalogLoadConsumer
import k.a.a.a.e.catalog.CatalogLoader
import app.hub.load.HubViewModelContract.HubEvent
import app.catalog.viewmodel.BaseLibraryViewModel
import app.events.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HubViewModel(application: Application, val args: Bundle?) : BaseLibraryViewModel(application), HubViewModelContract {
    private val appSettings = ServiceLocator.getInstance().appSettings

    /**
     * Holds only the subscriptions tied to one open/close cycle, kept apart from `disposables` so
     * that `onOpen` and the `onClosed` timer can clear them without dropping the bus subscriptions
     * made in `init`.
     */
    private val openStateDisposables = CompositeDisposable()

    @JvmField var searchQuery: String? = null

    /**
     * When this is `None` or `Closed`, the `init` subscriber reloads on a `FavoriteChangedEvent`.
     * When it is `Closed`, the delayed subscriber from `onOpen` reacts as well.
     */
    private var viewState = OpenState.None

    private var currentPublication: IssueDatesStore? = null

    /**
     * Read once at construction; `buildFilter` uses it only when `singleTitle` is false.
     */
    private var favoritesOnly = ServiceLocator.getInstance().appSettings.onboardingSettings.favoritesOnly
    private val latestIssues = NewspaperCache()
    @JvmField val issueList = LatestIssuesRepository(
            application.resources.getInteger(R.integer.publications_latest_issues_count))

    /**
     * Defaults to true, which makes `buildFilter` return a `LatestIssueDates` filter and
     * `getEmptyState` always report false.
     */
    @JvmField var singleTitle = true
    /**
     * Computed once: true when the args carry `no_feed`, or when the start screen is `None`.
     */
    @JvmField val feedDisabled = hasNoFeedArgument() || appSettings.oemBuildParams.startScreen == AppSettings.StartScreen.None

    @JvmField val hubData = MutableLiveData<ViewState<DataModel>>()
    private val hubRepository = CatalogLoader(application)
    private val rssFeedData = MutableLiveData<ViewState<List<String>>>()

    private val events = MutableLiveData<HubEvent>()

    private val hasMultiplePublications = MutableLiveData<Boolean>()
    @JvmField val swipeRefreshing = MutableLiveData<Boolean>(false)

    private var feedLoader: CollectionsViewModel? = null

    init {
        // Starts as `Idle` so observers have a state before any load answers.
        hubData.value = ViewState.Idle()

        // Every bus subscription observes on the main thread because its handler assigns
        // `LiveData.value`, which must be set on the main thread.
        disposables.add(EventBus.ofType(ServiceStatusRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadLatestIssues()
                })
        disposables.add(EventBus.ofType(DataChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadLatestIssues()
                })
        disposables.add(EventBus.ofType(FilterChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadLatestIssues() })
        disposables.add(EventBus.ofType(ServiceChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Empties `latestIssues` before reloading for the new service, then emits a
                    // `RefreshEvent`.
                    latestIssues.clear()
                    loadLatestIssues()
                    sendRefreshEvent()
                })
        disposables.add(EventBus.ofType(CatalogChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A catalog change only resets the hub to `Idle`; it starts no reload.
                    hubData.value = ViewState.Idle()
                })
        disposables.add(EventBus.ofType(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    sendRefreshEvent()
                })
        disposables.add(EventBus.ofType(FavoriteChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // While the hub is `Opened`, this subscriber skips the reload.
                    if (viewState != OpenState.Opened) {
                        latestIssues.clear()
                        loadLatestIssues()
                        sendRefreshEvent()
                    }
                })

        // Runs `LoadServiceAction` on the io scheduler and loads the latest issues on the main
        // thread once it completes.
        disposables.add(Completable.fromAction(LoadServiceAction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loadLatestIssues() })

        loadRssFeed()
    }

    override fun onOpen() {
        events.value = HubEvent.OpenedEvent()
        viewState = OpenState.Opened
        // Clearing here also cancels a pending three-second reset from `onClosed`, so reopening
        // within that window keeps the state set here.
        openStateDisposables.clear()
        // Events reach the handler one second late, and it acts only if the hub has been closed by
        // then.
        openStateDisposables.add(EventBus.ofType(FavoriteChangedEvent::class.java).delay(1, TimeUnit.SECONDS, Schedulers.computation(), false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (viewState == OpenState.Closed) {
                latestIssues.clear()
                loadLatestIssues()
                sendRefreshEvent()
            }
        })
    }

    override fun getFeedType(): AppSettings.StartScreen {
        return ServiceLocator.getInstance().appSettings.oemBuildParams.startScreen
    }

    override fun buildFilter(service: Service): NewspaperFilter {
        var title = getString(R.string.newspaper_details_label)
        // Falls back to the placeholder label when the details label resolves to an empty string.
        if (title.isEmpty()) {
            title = getString(R.string.newspaper_details_label_placeholder)
        }

        // `singleTitle` wins over `favoritesOnly`. For example, with both true the result is a
        // `LatestIssueDates` filter sorted by date, with `isLatestOnly` false.
        return when {
            singleTitle -> NewspaperFilter(NewspaperFilter.FilterType.LatestIssueDates).apply {
                sortType = NewspaperFilter.SortType.Date
                setService(service)
                name = title
                serviceId = service.id
                isLatestOnly = false
            }
            favoritesOnly -> NewspaperFilter(NewspaperFilter.FilterType.Favorites).apply {
                // only the start screen with ordinal 1 sorts favorites by order
                sortType = if (appSettings.oemBuildParams.startScreen.ordinal != 1) NewspaperFilter.SortType.Date
                else NewspaperFilter.SortType.Order
                setService(service)
                name = title
                serviceId = service.id
            }
            else -> NewspaperFilter(NewspaperFilter.FilterType.All).apply {
                sortType = NewspaperFilter.SortType.Order
                setService(service)
                name = title
                serviceId = service.id
            }
        }
    }

    override fun getEmptyState(): LiveData<ViewState<Boolean>> {
        return Transformations.map(hubData) {
            // In single-title mode this is always false. Otherwise it is true only for a `Success`
            // whose `issues` and `issuesByCid` are both empty; `Loading`, `Failure` and `Idle` all
            // map to false.
            val isEmptyList = if (singleTitle) false
            else when (it) {
                is ViewState.Success -> {
                    it.value.issues.isEmpty() && it.value.issuesByCid.isEmpty()
                }
                else -> false
            }

            it.withValue(isEmptyList)
        }
    }

    override fun reload() {
        // Drops the stored issue dates, reloads and refreshes, then resets the repository's
        // publications and cids to `Idle` before loading the RSS feed again.
        issueList.clearAll()
        loadLatestIssues()

        sendRefreshEvent()

        hubRepository.publications = ViewState.Idle()
        hubRepository.cids = ViewState.Idle()
        loadRssFeed()
    }

    override fun getNewspapers(): List<HubItem.Newspaper> {
        // Returns an empty list when `hubData` holds no data model.
        return hubData.value?.getOrNull()?.newspapers
                ?: listOf()
    }

    override fun getCurrentPublication(): IssueDatesStore? {
        return currentPublication
    }

    override fun getRefreshingState(): MutableLiveData<Boolean> {
        return swipeRefreshing
    }

    override fun getMultiplePublicationsState(): LiveData<Boolean> {
        return hasMultiplePublications
    }

    override fun onCleared() {
        // Clears each subscription group and cache, including those of `currentPublication`, and
        // clears the bus subscriptions from `init` last.
        openStateDisposables.clear()
        hubRepository.disposables.clear()
        hubRepository.catalogRepository.clear()
        latestIssues.clear()
        issueList.clearAll()
        currentPublication?.let {
            it.disposables.clear()
            it.serviceDisposables.clear()
        }
        disposables.clear()
    }

    override fun getRssFeedData(): LiveData<ViewState<List<String>>> {
        return rssFeedData
    }

    private fun loadRssFeed() {
        // Only the `PublicationsRSSFeed` start screen loads cids. Without a current service, the
        // feed stays `Idle`.
        if (getFeedType() == AppSettings.StartScreen.PublicationsRSSFeed) {
            rssFeedData.value = ViewState.Idle()
            ServiceLocator.getInstance().serviceManager.currentService?.let { service ->
                hubRepository.disposables.add(hubRepository.loadCids(service).subscribe(CatalogLoadConsumer(hubRepository) {
                    // Uses `postValue`, which may be called from any thread.
                    rssFeedData.postValue(it)
                }))
            }
        }
    }

    private fun loadLatestIssues() {
        // Without a current service, nothing is requested and `hubData` keeps its value.
        val service = ServiceLocator.getInstance().serviceManager.currentService ?: return
        val filter = buildFilter(service)
        // `handleIssues` runs for each result passed to the callback, and also for the value
        // `load` returns, if that value is not null.
        latestIssues.load(filter) { handleIssues(it, filter) }?.also { handleIssues(it, filter) }
    }

    /**
     * Synchronized. Results keyed to a service other than the current one are dropped, and a
     * `Failure` result turns the hub into a `Failure` with an empty message.
     */
    @Synchronized
    fun onLatestIssuesResult(latestIssuesData: ViewState<List<Publication>>, latestIssuesKey: Pair<Service, String>) {
        if (latestIssuesKey.first != ServiceLocator.getInstance().serviceManager.currentService) {
            return
        }

        var mergedData = true

        if (latestIssuesData is ViewState.Failure) {
            hubData.value = ViewState.Failure("", true)
        }

        if (latestIssuesData is ViewState.Success) {
            // A `Success` arriving before any hub model exists turns the hub into a `Failure`.
            val hubDataModel = hubData.value.dataOrNull() ?: run {
                hubData.value = ViewState.Failure("", true)
                return
            }
            // Mutates the model in place, so partial results are kept even while nothing is
            // published.
            hubDataModel.issuesByCid[latestIssuesKey.second] = latestIssuesData.value.map { HubItem.Newspaper(it, false) }
            // The model is published only once every newspaper has an entry under its cid. With
            // newspapers A and B, a result for A alone publishes nothing; once B's result also
            // arrives, a `Success` is published.
            for (item in hubDataModel.newspapers) {
                if (hubDataModel.issuesByCid[item.newspaper.cid] == null) {
                    mergedData = false
                    break
                }
            }
            if (mergedData) {
                hubData.value = ViewState.Success(hubDataModel)
            }
        }
    }

    // Puts the loaded issues into the current hub model and publishes the result's state with it.
    fun onIssuesResult(result: ViewState<List<Publication>>) {
        val hubDataModel = hubData.value?.getOrNull()
        result.getOrNull()?.let { issues ->
            val hasSeveralNewspapers = (hubDataModel?.newspapers?.size ?: 0) > 1
            if (hubDataModel != null) {
                hubDataModel.issues = issues.map { HubItem.Newspaper(it, !singleTitle || hasSeveralNewspapers) }
            }
        }
        // A result without data still publishes its own state, carrying the current model. When no
        // model exists, the issues are dropped and the state carries null.
        hubData.value = result.withValue(hubDataModel)
    }

    /** A joined latest-issues result for all the hub's newspapers (HubResultConsumer). */
    fun applyNewspapers(result: ViewState<List<Publication>>) = onIssuesResult(result)

    private fun handleIssues(res: ViewState<List<Publication>>, filter: NewspaperFilter) {
        (res.getOrNull())?.also {
            val hubPre = hubData.value

            // True when `hubData` holds no value, or when its model's newspaper list is empty. A
            // model with newspapers yields false.
            val shouldOpen = if (hubPre != null && hubPre.hasValue()) hubPre.getOrNull()?.newspapers?.isEmpty() == true else true
            if (shouldOpen) {
                hasMultiplePublications.postValue(it.size > 1)
                it.firstOrNull()?.also { resolvedPublication ->
                    if (currentPublication == null || currentPublication?.cid != resolvedPublication.cid)
                        currentPublication = IssueDatesStore(resolvedPublication.cid, issueList)
                }

                // The collections loader is created at most once, and only for start screens other
                // than `PublicationsRSSFeed` and `None`.
                if (getFeedType() != AppSettings.StartScreen.PublicationsRSSFeed
                        && getFeedType() != AppSettings.StartScreen.None && feedLoader == null) {
                    val vm = CollectionsViewModel(getApplication(), Bundle())
                    ServiceLocator.getInstance().serviceManager.currentService?.also {
                        vm.subscriptions.add(vm.fetchCollection(it, null).subscribe())
                    }
                    vm.titlesState.observeForever(EmptyListObserver(this))
                    feedLoader = vm
                }
            }

            // The hub state is built on the computation scheduler and delivered to
            // `HubResultConsumer` on the main thread.
            disposables.add(Single.fromCallable(BuildHubStateCallable(this, it, filter))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HubResultConsumer(this)))
        } ?: run {
            when (res) {
                is ViewState.Loading -> {
                    // A `Loading` result keeps the previous data through `toLoading` when there is
                    // a value. Results other than `Loading` and `Failure` leave `hubData`
                    // unchanged.
                    hubData.value = hubData.value?.toLoading() ?: ViewState.Loading()
                }
                is ViewState.Failure -> {
                    hubData.value = ViewState.Failure("", true)
                }
                else -> {}
            }
        }
    }

    override fun getHubData(): LiveData<ViewState<DataModel>> {
        return Transformations.map(hubData) {
            // The state passes through unchanged only in single-title mode without the `no_feed`
            // argument.
            if (singleTitle && !hasNoFeedArgument())
                it
            else when {
                // Here, a non-`Success` state or an empty `Success` shows as `Loading`, unless it
                // is an error with a message, which becomes a `Failure` with the connection-error
                // text.
                with(it) { this !is ViewState.Success || (this.value.issues.isEmpty() && this.value.issuesByCid.isEmpty())} -> {
                    return@map if (it.isErrorWithMessage()) ViewState.Failure(getString(R.string.error_connection), true)
                    else ViewState.Loading()
                }
                else -> it
            }
        }
    }

    /**
     * Reports `singleTitle` alone.
     */
    override fun isSinglePublication(): Boolean = singleTitle

    override fun isFavoritesEnabled(): Boolean {
        return ServiceLocator.getInstance().appSettings.oemBuildParams.favoritesEnabled
    }

    override fun onClosed() {
        viewState = OpenState.Closed
        // After three seconds, the state returns to `None` and every open-cycle subscription is
        // cleared, including the one-second favorites subscriber from `onOpen`.
        openStateDisposables.add(Completable.complete().delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            viewState = OpenState.None
            openStateDisposables.clear()
        })
        latestIssues.clear()
        loadLatestIssues()
        sendRefreshEvent()
    }

    private fun sendRefreshEvent() {
        events.value = HubEvent.RefreshEvent()
    }

    override fun getEvents(): LiveData<HubEvent> {
        return events
    }

    override fun hasNoFeedArgument(): Boolean {
        // `getBoolean` yields false when the key is absent, and the `?:` yields false when `args`
        // is null.
        return args?.getBoolean("no_feed") ?: false
    }

    /**
     * The cycle is `None` to `Opened` in `onOpen`, to `Closed` in `onClosed`, and back to `None`
     * three seconds later.
     */
    enum class OpenState {
        None,
        Opened,
        Closed
    }
}
