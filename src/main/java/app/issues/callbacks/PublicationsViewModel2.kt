/*
 * Builds and drives a publication picker for the current service, publishing everything it shows
 * through LiveData. On creation it subscribes to four event-bus events that each trigger a reload,
 * then assembles the list from the loaders' current states: subscribed newspapers first, then the
 * configured catalog sections, with duplicates dropped. Tapping a publication flips it in the
 * local favorite set at once, then sends an add or delete request; on failure it rolls the set
 * back and emits an error with a retry action. The selected-item, error and navigation signals are
 * set and then reset to null, so observers react to each one once. updateUiState recomputes the
 * screen state after every change of mode, results or favorites.
 */
package app.issues.callbacks

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.account.rpc.FavoriteUpdater
import app.account.rpc.JsonRequest
import app.catalog.issues.CatalogState
import app.catalog.issues.NewspaperCache
import app.catalog.issues.NewspaperSearchViewModel
import app.catalog.issues.ServiceCatalogLoader
import app.catalog.sync.Category
import app.catalog.sync.CatalogUpdaterRegistry
import app.catalog.sync.Publication
import app.features.NewsApi.createAllFilter
import app.features.NewsApi.createCategoryFilter
import app.features.NewsApi.createFavoritesFilter
import app.features.NewsApi.createTopMagazinesFilter
import app.features.NewsApi.createTopNewspapersFilter
import app.features.NewsApi.hasValue
import app.features.NewsApi.isFailure
import app.features.NewsApi.sortCategories
import app.core.dialogs.ErrorAction as BooksViewModelFactory
import app.core.dialogs.ErrorInfo
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.core.dialogs.events.ProductChangedEvent
import app.core.events.ServiceChangedEvent
import app.core.events.ServiceStatusRequest
import app.core.events.FilterChangedEvent
import app.core.dialogs.share.ShareInfo
import app.di.ServiceLocator
import app.issues.callbacks.PublicationsViewModel.Event
import app.issues.callbacks.PublicationsViewModel.ListMode
import app.issues.callbacks.PublicationsViewModel.State
import app.events.EventBus
import app.oem.onboarding.model.ListItem
import app.onboarding.status.OnboardingManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.SearchResult
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * args supplies the destination screen read in submit and the edit mode read in updateUiState.
 * Event-bus deliveries and request results are observed on the main thread before they touch the
 * fields below.
 */
class PublicationsViewModelImpl(application: Application, private val args: Bundle) : AndroidViewModel(application),
    PublicationsViewModel {

    /**
     * Keys and expected values for args. A missing destination falls back to
     * DESTINATION_SCREEN_HOME in submit. Any MODE_KEY value other than the two edit modes makes
     * isDialogShown false.
     */
    companion object {
        const val DESTINATION_SCREEN_KEY = "DESTINATION_SCREEN_KEY"
        const val DESTINATION_SCREEN_HOME = "DESTINATION_SCREEN_HOME"
        const val DESTINATION_SCREEN_BACK = "DESTINATION_SCREEN_BACK"
        const val MODE_KEY = "MODE_KEY"
        const val MODE_EDIT_PUBLICATIONS = "MODE_EDIT_PUBLICATIONS"
        const val MODE_EDIT_INTERESTS = "MODE_EDIT_INTERESTS"
    }

    /**
     * Keeps the incoming ViewState and swaps only its value, turning each found newspaper into one
     * PublicationItem; for example, 3 newspapers give 3 items. When either the search result or
     * its newspapers state has no value, the value becomes null instead.
     */
    object SearchResultMapper : Function<ViewState<SearchResult?>, ViewState<List<ListItem<*>>?>> {
        override fun apply(input: ViewState<SearchResult?>): ViewState<List<ListItem<*>>?> {
            val newspapers = input.value?.newspapers?.value
            return if (newspapers != null) {
                val result = newspapers.map { ListItem.PublicationItem(it) }
                input.withValue(result)
            } else {
                input.withValue(null)
            }
        }
    }

    /**
     * Glide target that passes the decoded bitmap straight to callback. Height defaults to
     * Target.SIZE_ORIGINAL, so only the width is constrained.
     */
    class BitmapTarget(
        private val callback: (Bitmap) -> Unit,
        shareInfo: ShareInfo,
        width: Int,
        height: Int = Target.SIZE_ORIGINAL
    ) : CustomTarget<Bitmap>(width, height) {

        /**
         * The bitmap is handed off and not kept, so there is nothing to release here.
         */
        override fun onLoadCleared(placeholder: Drawable?) { }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback(resource)
    }

    /**
     * Set in onCleared; the request callbacks in setItemSelected check it so that a late network
     * result does not write LiveData or the favorite set.
     */
    private var disposed = false
    /**
     * Holds the four event-bus subscriptions made in init; onCleared disposes them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * searchState loads the subscribed newspapers, repository loads filtered newspaper lists, and
     * sectionState loads categories. resetState clears all three.
     */
    private val searchState = ServiceCatalogLoader()
    private val repository = NewspaperCache()
    private val searchFilter = NewspaperSearchViewModel(false, false, false, false, false, 0)
    private val sectionState = CatalogState()

    private val resultsLiveData = MutableLiveData<ViewState<List<ListItem<*>>?>>()
    /**
     * Derived from searchFilter.searchResult through SearchResultMapper, so it follows every new
     * search state without being set here.
     */
    private val searchResultsLiveData = Transformations.map(searchFilter.searchResult, SearchResultMapper)
    private val newspaperUpdatesLiveData = MutableLiveData<Publication?>()
    private val errorLiveData = MutableLiveData<ErrorInfo?>()
    private val modeLiveData = MutableLiveData<ListMode>()
    private val dialogLiveData = MutableLiveData<State>()
    private val navigationLiveData = MutableLiveData<Event?>()
    /**
     * Selection set read by isSelected and updateUiState and changed by setItemSelected.
     * Membership goes by Publication equality.
     */
    @JvmField val favoriteNewspapers = HashSet<Publication>()

    /**
     * Mode and results get values before any subscription or load runs, so updateUiState never
     * sees an unset mode. Each event consumer is given this view model, and loadPublications
     * builds the first list last.
     */
    init {
        modeLiveData.value = ListMode.Publications
        resultsLiveData.value = ViewState.Idle()

        disposables.add(
            EventBus.observe<ServiceStatusRequest>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatusReloadConsumer(this))
        )

        disposables.add(
            EventBus.observe<ProductChangedEvent>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProductReloadConsumer(this))
        )

        disposables.add(
            EventBus.observe<FilterChangedEvent>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceReloadConsumer(this))
        )

        disposables.add(
            EventBus.observe<ServiceChangedEvent>()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceAvailableConsumer(this))
        )

        loadPublications()
    }

    /**
     * disposed is set first so request callbacks still in flight return early. resetState then
     * drops the cached loader states and their subscriptions.
     */
    override fun onCleared() {
        disposed = true
        disposables.dispose()
        searchFilter.disposeSearch()

        resetState()
    }

    /**
     * Builds the share bitmap request from params and delivers the result through BitmapTarget,
     * sized to params.getWidth().
     */
    override fun loadBitmap(
        activity: Activity,
        params: ShareInfo,
        callback: (Bitmap) -> Unit
    ) {
        params.createBitmapRequest(activity)
            .into(
                BitmapTarget(callback, params, params.getWidth())
            )
    }

    override fun isSelected(newspaper: Publication): Boolean {
        return favoriteNewspapers.contains(newspaper)
    }

    /**
     * Does nothing without a current service. The direction comes from current membership, not
     * from favorite: a tap on a member removes it, and any other tap adds it. favorite is only
     * passed on to the retry task.
     */
    override fun setItemSelected(favorite: Boolean, newspaper: Publication) {
        val service = ServiceLocator.getInstance().serviceManager.currentService ?: return

        val isFavorite = favoriteNewspapers.contains(newspaper)

        val added = !isFavorite
        if (added) {
            favoriteNewspapers.add(newspaper)
        } else {
            favoriteNewspapers.remove(newspaper)
        }
        // The set and UI change before the request runs, so the toggle shows at once. The error
        // path below reverses it.
        updateUiState()

        val path = if (added) {
            "mynewspapers/AddByCid"
        } else {
            "mynewspapers/DeleteMyNewspaper"
        }
        val request = JsonRequest(service, path)
            .apply {
                // A publication without a cid sends an empty cid parameter.
                uriBuilder.appendQueryParameter("cid", newspaper.cid.orEmpty())
            }
            .get()
            .doOnSuccess(FavoriteUpdater<Any>(added, newspaper, service))
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3)

        request.subscribe(
            object : Action {
                override fun run() {
                    if (disposed) return
                    // Emitting and then clearing makes selectedItem a one-shot signal, so the row
                    // refreshes once and is not replayed to a new observer.
                    newspaperUpdatesLiveData.value = newspaper
                    newspaperUpdatesLiveData.value = null
                }
            },
            object : Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    if (disposed) return

                    t?.printStackTrace()

                    // Restores the membership from before the tap: isFavorite true re-adds the
                    // item, and false removes it again.
                    if (isFavorite) {
                        favoriteNewspapers.add(newspaper)
                    } else {
                        favoriteNewspapers.remove(newspaper)
                    }

                    newspaperUpdatesLiveData.value = newspaper
                    newspaperUpdatesLiveData.value = null

                    updateUiState()

                    // Retry reruns the same selection with the same arguments. Because the set was
                    // rolled back, it toggles in the same direction as the failed tap.
                    val task = IssueOpenTask(PublicationsViewModel.ItemSelectionTask(this@PublicationsViewModelImpl, favorite, newspaper))
                    val title = getString(R.string.error_dialog_title)
                    val message = getString(R.string.error_contacting_server)
                    val retry = BooksViewModelFactory(getString(R.string.btn_retry), task)
                    val cancel = BooksViewModelFactory(getString(R.string.btn_cancel), null)

                    // Cleared right after being set, so the dialog is shown once and not again on
                    // resubscription.
                    errorLiveData.value = ErrorInfo(title, message, retry, cancel)
                    errorLiveData.value = null
                }
            }
        )
    }

    /**
     * Leaving Publications mode makes updateUiState produce State.Idle.
     */
    override fun openSearch() {
        modeLiveData.value = ListMode.PublicationsSearch

        updateUiState()
    }

    /**
     * Queries go into searchFilter's processor. fetchSearchResults runs a search with whatever
     * query the filter currently holds.
     */
    override fun search(text: String) {
        searchFilter.queryProcessor.onNext(text)
    }

    override fun fetchSearchResults() {
        searchFilter.search(query)
    }

    /**
     * Empty when the filter has no query yet.
     */
    override val query: String get() {
        return searchFilter.filter.query.orEmpty()
    }

    /**
     * The banner flag is stored with the destination before navigation, and the event is posted
     * after it.
     */
    override fun submit() {
        val placeholder = OnboardingManager.instance

        // sync catalog data
        CatalogUpdaterRegistry.getUpdater(ServiceLocator.getInstance().serviceManager.currentService)

        // navigate to destination screen
        val destination = args.getString(DESTINATION_SCREEN_KEY, DESTINATION_SCREEN_HOME)
        ServiceLocator.getInstance().userSettings.setOnboardingFinishedBannerDue(destination)
        navigateTo(destination)
        // the reader's choices changed: the destination's banner shows (OnboardingBannerConsumer)
        EventBus.events.post(app.core.events.PersonalizationEvent())
    }

    /**
     * Only acts in list mode. resetState drops cached states so that loadPublications starts fresh
     * loads, and the updater is requested with true.
     */
    override fun refresh() {
        if (modeLiveData.value == ListMode.Publications) {
            resetState()
            CatalogUpdaterRegistry.getOrCreateUpdater(ServiceLocator.getInstance().serviceManager.currentService, true)
            loadPublications()
        }
    }

    /**
     * Always reports the press as handled. In search mode it cancels the search, clears the filter
     * and returns to the list; otherwise it finishes toward DESTINATION_SCREEN_BACK.
     */
    override fun onBackPressed(): Boolean {
        if (modeLiveData.value == ListMode.PublicationsSearch) {
            searchFilter.disposeSearch()
            searchFilter.reset()

            modeLiveData.value = ListMode.Publications

            updateUiState()
        } else {
            navigateTo(DESTINATION_SCREEN_BACK)
        }

        return true
    }

    override val mode: LiveData<ListMode> get() {
        return modeLiveData
    }

    override val publicationList: LiveData<ViewState<List<ListItem<*>>?>> get() {
        return resultsLiveData
    }

    override val searchResults: LiveData<ViewState<List<ListItem<*>>?>> get() {
        return searchResultsLiveData
    }

    override val error: LiveData<ErrorInfo?> get() {
        return errorLiveData
    }

    override val selectedItem: LiveData<Publication?> get() {
        return newspaperUpdatesLiveData
    }

    override val events: LiveData<Event?> get() {
        return navigationLiveData
    }

    override val state: LiveData<State> get() {
        return dialogLiveData
    }

    /**
     * Disposes each loader's subscriptions and sets its state back to Idle with its pending flag
     * cleared. The next load call on each loader therefore starts from the beginning.
     */
    private fun resetState() {
        repository.clear()
        sectionState.disposables.dispose()
        sectionState.catalogState = ViewState.Idle()
        sectionState.pendingReload = false
        searchState.disposables.dispose()
        searchState.state = ViewState.Idle()
        searchState.pending = false
        searchFilter.disposeSearch()
    }

    /**
     * The finish event tells the host whether the screen was in the Toggled state, then is cleared
     * so it is handled once.
     */
    private fun navigateTo(screen: String) {
        val isEditMode = dialogLiveData.value is State.Toggled
        navigationLiveData.value = Event.Finish(screen, isEditMode)
        navigationLiveData.value = null
    }

    private fun getString(resId: Int): String {
        return getApplication<Application>().resources.getString(resId)
    }

    /**
     * Rebuilds the list from the states the loaders return right now. Each loader is given a
     * callback holding this view model, so it can be called again as data arrives.
     */
    override fun loadPublications() {
        // step 1: load favorites
        val displayedNewspapers = HashSet<Publication>()
        val displayedItems = ArrayList<ListItem<*>>()

        val serviceManager = ServiceLocator.getInstance().serviceManager

        // The favorites load only decides the loading flag below; its publications are not added
        // to the list.
        var status: ViewState<List<Publication>>? = null
        val service = serviceManager.currentService
        if (service != null) {
            val filter = createFavoritesFilter(listOf(service))
            status = repository.load(
                filter,
                IssueListUpdateCallback(
                    this
                )
            )
        }

        val loading = status is ViewState.Loading<*>
        // step 2: load subscribed newspapers
        var subscribedStatus: ViewState<List<Publication>>? = null
        if (serviceManager.currentService != null) {
            subscribedStatus = searchState.load(IssueReloadCallback(this))
            val subscribed = subscribedStatus.value
            if (subscribed != null && subscribed.isNotEmpty()) {
                displayedNewspapers.addAll(subscribed)
                val title = getString(R.string.oem_subscribed_newspapers_header)
                displayedItems.add(ListItem.Event(title, "", ListItem.Style.Big))
                for (subscribedNewspaper in subscribed) {
                    displayedItems.add(ListItem.PublicationItem(subscribedNewspaper))
                }
            }
        }
        // A failed subscribed load skips the configured sections entirely.
        val subscribedError = isFailure(subscribedStatus)

        // step 3: load the configured sections
        val sections = if (subscribedError) {
            emptyList<Section>()
        } else {
            PubHubConfiguration.getPubHubConfiguration().items.filter {
                listOf(
                    Type.Categories,
                    Type.TopMagazines,
                    Type.TopNewspapers
                ).contains(it.type)
            }
        }

        val sectionItems = ArrayList<ListItem<*>>()
        var stopped = false
        // An empty section list is replaced by one Section with Sort.Order, so the loop always
        // runs at least once.
        for (section in sections.ifEmpty { listOf(Section(sort = Sort.Order)) }) {
            val sort = section.sort.toNewspaperFilterSortType()
            var stop = false
            when (section.type) {
                Type.All -> {
                    val filter = createAllFilter()
                    filter.setSort(sort)
                    filter.setQuery(section.title ?: "")

                    stop = addFilteredNewspapers(sectionItems, displayedNewspapers, filter)
                }
                Type.Categories -> {
                    sectionState.load(BundleReloadCallback(this))
                    val categories: List<Category>? = sectionState.catalogState.value

                    // stop is true while categories are still loading. When categories exist, the
                    // category loop below replaces it with each filter's failure flag and stops at
                    // the first failure.
                    stop = sectionState.catalogState is ViewState.Loading<*>
                    if (categories != null && categories.isNotEmpty()) {
                        val sortType = section.sort.toNewspaperFilterSortType()
                        for (category in sortCategories(categories, sortType)) {
                            val filter = createCategoryFilter(category, sortType)
                            stop = addFilteredNewspapers(sectionItems, displayedNewspapers, filter)
                            if (stop) {
                                break
                            }
                        }
                    }
                }
                Type.TopNewspapers -> {
                    stop = addFilteredNewspapers(
                        sectionItems,
                        displayedNewspapers,
                        createTopNewspapersFilter(sort)
                    )
                }
                Type.TopMagazines -> {
                    stop = addFilteredNewspapers(
                        sectionItems,
                        displayedNewspapers,
                        createTopMagazinesFilter(sort)
                    )
                }
                else -> {
                    // other section types add nothing
                }
            }
            // The first section that stops ends the loop, so the sections after it add nothing on
            // this pass.
            if (stop) {
                stopped = true
                break
            }
        }

        displayedItems.addAll(sectionItems)

        // Example: not loading with 5 items gives Success with a Top header inserted at index 0, 6
        // items in all. Not loading and no items, with no subscribed failure and no stop, gives
        // Failure with the contacting-server message. Every other case, including while favorites
        // are still loading, gives Loading.
        var result: ViewState<List<ListItem<*>>?> = if (!loading && displayedItems.size > 0) {
            val title = getString(R.string.oem_onboarding_header)
            displayedItems.add(0, ListItem.Event(title, "", ListItem.Style.Top))
            ViewState.Success(displayedItems)
        } else if (!loading && !subscribedError && !stopped) {
            ViewState.Failure(getString(R.string.error_contacting_server), true)
        } else {
            ViewState.Loading()
        }

        // update ui states
        resultsLiveData.setValue(result)
        updateUiState()
    }

    // appends the filter's newspapers that are not shown yet under a header; returns isFailure() of the filter's load state
    private fun addFilteredNewspapers(
        displayedNewspapers: MutableList<ListItem<*>>,
        currentNewspapers: MutableSet<Publication>,
        filter: NewspaperFilter,
        service: Service? = ServiceLocator.getInstance().serviceManager.currentService
    ): Boolean {
        // Stays null when there is no service, and then nothing is appended.
        var status: ViewState<List<Publication>>? = null
        if (service != null) {
            filter.setService(service)

            status = repository.load(filter, JournalReloadCallback(this))
            val newspapers = status?.value ?: emptyList()

            val nextNewspapers = mutableListOf<Publication>()
            for (newspaper in newspapers) {
                // Skips publications already shown under an earlier header.
                if (!currentNewspapers.contains(newspaper)) nextNewspapers.add(newspaper)
            }

            if (nextNewspapers.isNotEmpty()) {
                currentNewspapers.addAll(nextNewspapers)
                // Only TopRecommended filters get the recommended subtitle; all other headers get
                // an empty one.
                val subtitle = if (filter.mode == NewspaperFilter.Mode.TopRecommended) getString(R.string.oem_recommended_newspaper_header) else ""
                // The first header in the section list is Big, and each one after it is Normal.
                val style = if (displayedNewspapers.isEmpty()) ListItem.Style.Big else ListItem.Style.Normal
                displayedNewspapers.add(ListItem.Event(filter.title, subtitle, style))
                for (newspaper in nextNewspapers) {
                    displayedNewspapers.add(ListItem.PublicationItem(newspaper))
                }
            }
        }

        return isFailure(status)
    }

    /**
     * In list mode with a result value, at least one favorite gives State.Active and no favorites
     * gives State.Toggled. Search mode or no value gives State.Idle. isDialogShown is true only
     * for the two edit modes in args.
     */
    fun updateUiState() {
        val mode = modeLiveData.value
        val displayed = hasValue(resultsLiveData.value)

        val argsMode = args.getString(MODE_KEY)
        val isDialogShown = argsMode == MODE_EDIT_PUBLICATIONS || argsMode == MODE_EDIT_INTERESTS

        val state = if (mode == ListMode.Publications && displayed) {
            if (mode == ListMode.Publications && favoriteNewspapers.isNotEmpty()) {
                State.Active(isDialogShown)
            } else {
                State.Toggled(isDialogShown)
            }
        } else {
            State.Idle()
        }
        // Writes only when the new state differs by equality, so observers are not called again
        // for an unchanged state.
        if (state != dialogLiveData.value) {
            dialogLiveData.value = state
        }
    }
}
