package app.home.hub

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.catalog.issues.NewspaperSearchViewModel
import app.core.dialogs.ViewState
import app.core.dialogs.value
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The publications search screen: each typed query searches the catalog, within the filter the
 * screen was opened with, through the search options; the results come as hub items.
 */
class PublicationSearchViewModel(
    application: Application,
    args: Bundle,
    private val options: NewspaperSearchViewModel,
    val booksEnabled: Boolean,
    val remoteEnabled: Boolean
) : AndroidViewModel(application), SearchState {

    init {
        args.getParcelable<NewspaperFilter>("filter")?.let { options.filter = it }
        // a query typed where the screen was opened from (the hub's search field) is searched at once
        options.filter.query?.takeIf { it.isNotEmpty() }?.let { options.search(it) }
    }

    private val results: LiveData<ViewState<SearchResult2>> = Transformations.map(options.searchResult) { state ->
        state.withValue(state.value?.let { result ->
            SearchResult2(result.filter,
                result.newspapers.value.orEmpty().map { HubItemView.Publication(HubItem.Newspaper(it)) },
                result.countries, result.categories, result.languages, result.regions, result.customCategories)
        })
    }

    override fun getSearchResults(): LiveData<ViewState<SearchResult2>> = results

    override fun getFilter(): NewspaperFilter = options.filter

    /** Queries are debounced by the search options before they run. */
    override fun setQuery(str: String) {
        options.queryProcessor.onNext(str)
    }

    /** The text searched for, shown in the search box and in the nothing-found message. */
    override fun getCountryName(): String? = options.filter.query

    override fun getQuery(): String = options.filter.query ?: ""

    override fun onCleared() {
        options.clear()
    }
}
