package app.publication.details

import android.os.Bundle
import app.home.hub.FilterSource
import app.home.hub.FilterView
import app.home.hub.HubStateSource
import app.shared.android.core.filters.TopLevelFilter
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

/**
 * Base of the publication screens that list a catalog filter (FilterView): the publications list
 * base under the names these screens use.
 */
abstract class BaseController(args: Bundle?) : BasePublicationsController(args) {

    abstract var viewModel: FilterView

    /** The toolbar, which shows the filter buttons. */
    val filterView: PublicationsToolbar?
        get() = toolbarView

    override fun requireViewModel(): HubStateSource = viewModel

    override fun screenFilter(): NewspaperFilter = viewModel.filter

    override fun getFilterId(): String = viewModel.filter.id

    override fun onFiltersUpdated() {}

    fun setToolbar(toolbar: PublicationsToolbar) = bindToolbar(toolbar)

    fun setFilterView(view: PublicationsFilterView?) = bindFilterView(view)

    open fun setTopLevelFilters(topLevelFilters: List<TopLevelFilter>, forceTopLevelFilters: Boolean) =
        super.applyTopLevelFilters(topLevelFilters, forceTopLevelFilters)

    override fun applyTopLevelFilters(items: List<TopLevelFilter>, force: Boolean) = setTopLevelFilters(items, force)

    fun onViewCreated() = onViewReady()

    open fun onStop() {}

    /** Shows a screen of the filter (its lists to pick from) over this one. */
    fun openFilterScreen(controller: Controller) {
        router.pushController(RouterTransaction.with(controller))
    }

    /** The toolbar's country, category and language buttons offer the loaded lists. */
    fun updateCategoriesUi(data: FilterSource.FilterData) {
        toolbarView?.bindFilters(viewModel, viewModel.filter, data.countries, data.categories, data.languages, data.regions, topLevelFilters)
    }

    fun updateTopLevelFilters(data: FilterSource.FilterData) = refreshTopLevelFilters(data.topLevelFilters)
}
