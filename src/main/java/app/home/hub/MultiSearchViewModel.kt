package app.home.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.catalog.issues.NewspaperSearchViewModel
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.ui.filter.PopupFilter
import com.bluelinelabs.conductor.Router
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.stlouis.android.hc.R

/**
 * The catalog of one filter (the issues screen): the filter's publications with the countries,
 * categories and languages found for it, searched through the search options when the screen opens.
 */
class MultiSearchViewModel(application: Application, private val args: Bundle, router: Router) :
    AndroidViewModel(application), FilterView {

    private val options = NewspaperSearchViewModel(true, true, true, true, false, 0)

    private val popupFilter = MutableLiveData<PopupFilter>()

    /** The text last searched for; ClientConfigLoadRunnable stores the cover address here. */
    @JvmField var lastQuery: String = ""

    /** The image address ClientConfigLoadRunnable stores, or null. */
    @JvmField var currentQuery: String? = null

    init {
        args.getParcelable<NewspaperFilter>("filter")?.let { options.filter = it }
    }

    private val result: LiveData<ViewState<SearchResult2>> = Transformations.map(options.searchResult) { state ->
        state.withValue(state.value?.let { result ->
            SearchResult2(result.filter,
                result.newspapers.value.orEmpty().map { HubItemView.Publication(HubItem.Newspaper(it)) },
                result.countries, result.categories, result.languages, result.regions, result.customCategories)
        })
    }

    private val lists: LiveData<FilterSource.FilterData> = Transformations.map(result) { state ->
        state.value?.let { FilterSource.FilterData(it.categories, it.countries, it.languages, it.regions, null) }
    }

    init {
        reload()
    }

    override fun getFilter(): NewspaperFilter = options.filter

    override fun getLastQuery(): String = lastQuery

    override fun getQuery(): String = options.filter.query ?: ""

    override fun getResults(): List<LiveData<ViewState<SearchResult2>>> = listOf(result)

    override fun getSearchResult(): LiveData<ViewState<SearchResult2>> = result

    override fun getTitles(): List<String> = listOf(options.filter.name)

    override fun getLabels(): List<String> = listOf(options.filter.id)

    override fun isSearchEnabled(): Boolean =
        getApplication<Application>().resources.getBoolean(R.bool.publications_details_search_enabled)

    override fun reload() {
        options.search(options.filter.query)
    }

    /** Searches the filter's catalog for the given text. */
    override fun requestItem(item: String) {
        lastQuery = item
        options.search(item)
    }

    /** Issue dates show when the screen was opened for them. */
    override fun haveIssues(): Boolean = args.getBoolean("haveIssues")

    override fun filterData(): LiveData<FilterSource.FilterData> = lists

    override fun hubState(): MutableLiveData<PopupFilter> = popupFilter

    override fun onCleared() {
        options.clear()
    }
}
