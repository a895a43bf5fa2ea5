package app.publication.details

import android.os.Bundle
import app.article.share.LibraryHelper
import app.fragments.webviewer.BaseController
import app.home.hub.HubStateSource
import app.home.hub.SearchView2
import app.shared.android.core.filters.TopLevelFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the publication list screens: holds their toolbar and filter panel, feeds the toolbar the
 * top-level filter chips of the screen's filter and opens the search for a filter picked there.
 */
abstract class BasePublicationsController(args: Bundle?) : BaseController(args), PublicationsToolbar.FilterSelectionListener {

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
    }

    fun bindFilterView(view: PublicationsFilterView?) {
        filterPanel = view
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
