/*
 * Backs a publication search screen whose results come from one of two sources. With a current
 * service and a cid or cid list, results come from LatestIssuesRepository and reach searchResult
 * through SearchResultConsumer; otherwise searchResult maps the filter search of
 * NewspaperSearchViewModel into SearchResult2, putting featured documents first in an unfiltered
 * hot-spot view. search routes each request to the matching controller and is called after
 * ServiceConfigLoader completes, on every FilterChangedEvent, from setFilter and from showLoading.
 * onCleared disposes subscriptions and clears both controllers.
 */
package app.home.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.events.EventBus
import app.catalog.issues.FeaturedRepository
import app.catalog.issues.LatestIssuesRepository
import app.catalog.issues.NewspaperSearchViewModel
import app.catalog.sync.Publication
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.home.hub.FilterSource.FilterData
import app.core.events.FilterChangedEvent
import app.article.share.LibraryHelper
import app.di.ServiceLocator
import app.ui.filter.PopupFilter
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toFeaturedDocument
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SearchResultsViewModel(application: Application, val args: Bundle, router: com.bluelinelabs.conductor.Router) : AndroidViewModel(application), SearchView2 {

    companion object {
        const val INITIAL_PAGE = 0
    }

    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Throws during construction when args holds no filter; setFilter changes only
     * filterController's filter, so this field keeps the initial one, which resolveService, the
     * country list and SearchResultConsumer read.
     */
    private var filter: NewspaperFilter = args.getParcelable<NewspaperFilter>("filter")!!

    /**
     * Assigned in both branches of init, so it is set by the time construction ends.
     */
    lateinit var searchResult: LiveData<ViewState<SearchResult2?>>

    var subtitle: String? = null

    /**
     * A publication cid or a non-empty cid list switches to the latest-issues search path instead of
     * the filter search.
     */
    val searchMode = filter.cid != null || filter.cids.isNotEmpty()
    val titleOnlyEnabled = ServiceLocator.getInstance().getAppConfiguration().catalog.titlesOnlyEnabled
    /**
     * Results are shown when searching by cid, when args reports that issues exist, or when the
     * configuration enables titles only.
     */
    val showResults = searchMode || args.getBoolean("haveIssues") || titleOnlyEnabled

    /**
     * lazy defers the read of filterController, which is declared below and not yet initialised at
     * this point.
     */
    val filterKey by lazy {
        filterController.filter.title
    }

    @JvmField var query: String = ""

    override fun getQuery(): String = query

    val searchController = LatestIssuesRepository(24)

    val filterController = NewspaperSearchViewModel(false, false, true, false, true, 11)

    val navigation = MutableLiveData<PopupFilter>()

    val messages = MutableLiveData<FilterData>()

    override fun filterData(): LiveData<FilterData> = messages

    /**
     * Does nothing in filter search mode; only a cid search reloads, and only when there is a
     * current service.
     */
    override fun clearResults() {
        if (searchMode) {
            resolveService()?.let {
                searchController.reloadLatestIssuesIfNeeded(it)
            }
        }
    }

    /** The next page of a latest-issues search: what clearResults loads. */
    override fun loadMore() = clearResults()

    override fun onCleared() {
        disposables.dispose()
        filterController.clear()
        searchController.clearAll()
    }

    override fun hubState(): MutableLiveData<PopupFilter> = navigation

    override fun showLoading() {
        search((filterController.filter.query))
    }

    override fun getCountryName(): String? = subtitle

    override fun getSearchResults(): LiveData<ViewState<SearchResult2?>> = searchResult

    override fun getFilter(): NewspaperFilter = filterController.filter

    override fun setFilter(filter: NewspaperFilter) {
        filterController.filter = filter

        search(filterController.filter.query)
    }

    override fun isLoading(): Boolean = showResults

    init {
        // Set first, so the event handler, the featured check in the map and every later search
        // read the argument filter.
        filterController.filter = filter

        // The filter takes the current service before searching again; with no current service the
        // event is ignored.
        disposables.add(EventBus.instance.listen(FilterChangedEvent::class.java).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe {
                    ServiceLocator.getInstance().getServiceManager().getCurrentService()?.let {
                        filterController.filter.setService(it)
                        search((filterController.filter.query))
                    }
                })


        // The branch depends on resolveService, not on searchMode: with no current service, a cid
        // search falls back to the filter search path.
        resolveService()?.let { serviceAndKey ->
            searchResult = MutableLiveData<ViewState<SearchResult2?>>().apply {
                value = ViewState.Idle()
            }

            searchController.obtainLatestIssuesSubject(serviceAndKey).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(SearchResultConsumer(searchResult as MutableLiveData<ViewState<SearchResult2?>>, this, application))
        } ?: run {
            searchResult = Transformations.map(filterController.searchResult) { result ->
                val source = ArrayList<HubItemView<*>>()

                val filter = filterController.filter

                // Featured documents appear only in hot-spot mode with no region, country,
                // category, language or custom category set; a null featured list adds nothing.
                if (filter.mode == NewspaperFilter.Mode.FeaturedByHotSpot &&
                        filter.region == null &&
                        filter.country == null &&
                        filter.category == null &&
                        filter.language == null &&
                        filter.customCategory == null) {

                    val featuredDocuments = FeaturedRepository.featuredDocuments?.map { HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(it.toFeaturedDocument())) }
                    source.addAll(featuredDocuments ?: emptyList())
                }

                // If the argument filter names a country, the country list is just that country,
                // otherwise it is the result's own countries; a missing value leaves the state's
                // value null.
                val value = result?.value?.let {
                    SearchResult2(it.filter,
                            source + toHubItems(it.newspapers),
                            (this@SearchResultsViewModel.filter.country?.let { country -> listOf(country) } ?: it.countries),
                            it.categories,
                            it.languages,
                            it.regions,
                            it.customCategories)
                }
                result.withValue(value)
            }
        }

        // ServiceConfigLoader runs on the computation scheduler, and the first search starts on
        // the main thread only after it completes.
        disposables.add(Completable.fromAction(ServiceConfigLoader(this)).
                subscribeOn(Schedulers.computation()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(Action {
                    search((filterController.filter.query))
                }))
    }

    /**
     * cids take precedence over cid: cids [a, b] give the key a,b with the current service; the
     * result is null when there is no current service or neither is set.
     */
    fun resolveService(): Pair<Service, String>? {
        return ServiceLocator.getInstance().getServiceManager().getCurrentService()?.let { service ->
            when {
                filter.cids.isNotEmpty() -> service to filter.cids.joinToString(",")
                else -> filter.cid?.let { service to it }
            }
        }
    }

    /**
     * Date and cover are hidden when args asks for titles only and the configuration does not
     * enable titles only; a null value gives an empty list.
     */
    fun toHubItems(res: ViewState<List<Publication>>): List<HubItemView<*>> {
        return res.value?.map {
            HubItemView.Publication(HubItem.Newspaper(it, showDate = shouldShowTitlesOnly().not(), showImage = shouldShowTitlesOnly().not()))
        } ?: emptyList()
    }

    fun shouldShowTitlesOnly(): Boolean = args.getBoolean("onlyTitles") && !titleOnlyEnabled

    /**
     * In cid search mode the query is ignored and the latest issues are reloaded if needed.
     */
    fun search(query: String?) {
        if (searchMode) {
            resolveService()?.let {
                searchController.reloadLatestIssuesIfNeeded(it)
            }
        } else {
            filterController.search(query)
        }
    }

    class SearchResultConsumer(private val progress: MutableLiveData<ViewState<SearchResult2?>>, private val viewModel: SearchResultsViewModel, private val application: Application) : Consumer<ViewState<List<Publication>>> {
        override fun accept(viewState: ViewState<List<Publication>>) {
            var state = viewState

            // failures carry the generic connection error text
            if (state is ViewState.Failure) {
                state = state.copy(message = LibraryHelper.getConnectionErrorString(this.application))
            }

            val filter = viewModel.filter

            // With no value the result is null; a retained state adds a trailing Loader item, so
            // three publications give four items, and the filter lists stay empty.
            val result = if (state.value != null) {
                val source = viewModel.toHubItems(state) + if (state.isRetained) listOf(HubItemView.Loader()) else emptyList()
                SearchResult2(filter,
                        source,
                        emptyList(),
                        emptyList(),
                        emptyList())
            } else null

            progress.value = state.withValue(result)
        }
    }
}
