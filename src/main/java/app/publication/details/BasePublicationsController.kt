package app.publication.details

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.share.LibraryHelper
import app.book.model.BookGenre
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.catalog.sync.Language
import app.core.catalog.CatalogRegion
import app.fragments.webviewer.BaseController
import app.home.hub.HubStateSource
import app.home.hub.SearchView2
import app.localstore.hub.CategoryAdapter
import app.localstore.hub.GenreAdapter
import app.localstore.hub.LanguageAdapter
import app.localstore.hub.RegionAdapter
import app.search.PublicationsFilterCountryListener
import app.search.PublicationsFilterGenreListener
import app.search.PublicationsFilterLanguageListener
import app.search.PublicationsFilterRebuildListener
import app.search.PublicationsFilterRegionListener
import app.shared.android.core.filters.TopLevelFilter
import app.ui.filter.CountryFilter
import app.ui.filter.GenreFilter
import app.ui.filter.HubCategoryFilter
import app.ui.filter.HubCategoryGroupFilter
import app.ui.filter.LanguageFilter
import app.ui.filter.PlainFilter
import app.ui.filter.PopupFilter
import app.ui.filter.RegionFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.stlouis.android.hc.R
import com.news.client.app.hub.adapters.CountryAdapter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the publication list screens: holds their toolbar and filter panel, feeds the toolbar the
 * top-level filter chips of the screen's filter and opens the search for a filter picked there. The toolbar's
 * filter buttons ask for their list on the screen's state (PopupFilter): the filter panel shows it, and a pick
 * opens the list of the narrowed filter.
 */
abstract class BasePublicationsController(args: Bundle?) : BaseController(args), PublicationsToolbar.FilterSelectionListener,
    PublicationsFilterView.FilterListener {

    var toolbarView: PublicationsToolbar? = null
        private set
    var filterPanel: PublicationsFilterView? = null
        private set
    /** The chips last applied, null until the first ones are loaded. */
    var topLevelFilters: List<TopLevelFilter>? = null
        private set

    abstract fun requireViewModel(): HubStateSource

    /** The filter the screen lists: its search model's. */
    open fun screenFilter(): NewspaperFilter = (requireViewModel() as SearchView2).filter

    abstract fun getFilterId(): String

    abstract fun onFiltersUpdated()

    fun bindToolbar(toolbar: PublicationsToolbar) {
        toolbarView = toolbar
        toolbar.listener = this
        requireViewModel().hubState().observe(viewLifecycleOwner) { showFilterPanel(it) }
    }

    fun bindFilterView(view: PublicationsFilterView?) {
        filterPanel = view
        view?.listener = this
    }

    /** The filter panel with the list a filter button asked for (FilterClickListener, FilterItemClickListener); a plain chip opens its list, as the hub's chips do. */
    fun showFilterPanel(popup: PopupFilter?) {
        if (popup is PlainFilter) return pageController.openFilteredList(router, popup.filter, false, true)
        val panel = filterPanel ?: return
        val (title, adapter) = when (popup) {
            is CountryFilter -> getString(R.string.countries) to
                CountryAdapter(popup.countries, popup.filter).apply { listener = PublicationsFilterCountryListener(panel) }
            is LanguageFilter -> getString(R.string.languages) to
                LanguageAdapter(popup.languages, popup.filter).apply { listener = PublicationsFilterLanguageListener(panel) }
            is RegionFilter -> popup.regions.title to
                RegionAdapter(popup.regions.regions).apply { listener = PublicationsFilterRegionListener(panel) }
            is GenreFilter -> getString(R.string.genres) to
                GenreAdapter(popup.genres, popup.filter).apply { listener = PublicationsFilterGenreListener(panel) }
            is HubCategoryFilter -> getString(R.string.categories) to
                CategoryAdapter(popup.categories, popup.filter).apply { listener = PublicationsFilterRebuildListener(panel) }
            is HubCategoryGroupFilter -> getString(R.string.regions) to
                CategoryAdapter(popup.categories, popup.filter).apply { listener = PublicationsFilterRebuildListener(panel) }
            else -> return
        }
        panel.findViewById<RecyclerView>(R.id.publications_filter_items_view).adapter = adapter
        panel.showFilter(title, null)
        panel.visibility = View.VISIBLE
    }

    /** A category picked, or one of the catalog's regions the lists offer as their own categories. */
    override fun onCountrySelected(city: Category?, mode: NewspaperFilter?) =
        openPicked(mode?.clone()?.apply { if (city is CatalogRegion) region = city else category = city })

    override fun onRegionSelected(region: Region?) = openPicked(region?.filter)

    override fun onCitySelected(city: CountryItem?, mode: NewspaperFilter?) = openPicked(mode?.clone()?.apply { country = city })

    override fun onLanguageSelected(category: BookGenre?, mode: NewspaperFilter?) =
        openPicked(mode?.clone()?.apply { genres = listOfNotNull(category).toMutableList() })

    override fun onCategorySelected(language: Language?, mode: NewspaperFilter?) = openPicked(mode?.clone()?.apply { this.language = language })

    override fun onClose() {
        filterPanel?.visibility = View.GONE
    }

    /** The panel closes and the picked filter's publications list opens. */
    private fun openPicked(filter: NewspaperFilter?) {
        onClose()
        filter?.let { pageController.openFilteredList(router, it, true, false) }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        pageController.openFilteredGrid(router, filter, false)
    }

    /** Shows the chips on the toolbar with the screen's filter and no other filter lists. */
    open fun applyTopLevelFilters(items: List<TopLevelFilter>, force: Boolean) {
        val viewModel = requireViewModel()
        toolbarView?.bindFilters(viewModel, screenFilter(), emptyList(), emptyList(), emptyList(), null, items)
        onFiltersUpdated()
    }

    /** Applies the given chips, or those counted in the catalog for the screen's filter when null. */
    fun refreshTopLevelFilters(items: List<TopLevelFilter>?, force: Boolean = true) {
        if (items != null) {
            topLevelFilters = items
            applyTopLevelFilters(items, force)
            return
        }
        val filter = screenFilter().clone()
        subscription.add(Single.fromCallable { LibraryHelper.filterList(false, filter) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (view != null) refreshTopLevelFilters(it, force) }, {}))
    }

    /** Runs once the screen's views are bound: the toolbar shows the screen's filter. */
    open fun onViewReady() {
        applyTopLevelFilters(emptyList(), false)
    }

    companion object {
        /** Java callers' form of refreshTopLevelFilters with its defaults (mask bit 2: force). */
        @JvmStatic
        fun reloadSections(controller: BasePublicationsController, items: List<TopLevelFilter>?, force: Boolean, mask: Int, marker: Any?) =
            controller.refreshTopLevelFilters(items, if (mask and 2 != 0) true else force)
    }
}
