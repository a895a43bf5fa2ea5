/*
 * Shows a publication's issues or its categories, driven by a MultiSearchViewModel built in
 * onCreateView. onCreateView wires the toolbar, filter view and both lists, renders once through
 * updateContent, then calls updateContent again on every liveDataViewState change and refreshes
 * categories and top-level filters on every filterData change. updateContent picks the newspaper
 * grid or a category list, depending on whether the loaded filter has client categories. Tapping a
 * category reaches openFilter, which navigates to a filtered list. listView and issuesList exist
 * only between onCreateView and onDestroyView, so every use goes through a safe call.
 */
package app.publication.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.navigation.CatalogNavigator
import app.state.bindViewState
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.di.ServiceLocator
import app.home.hub.FilterView
import app.home.hub.MultiSearchViewModel
import app.localstore.hub.CategoriesAdapter
import app.model.DisplayMode
import app.shared.android.core.filters.TopLevelFilter
import app.utils.applyWindowInsets
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

class PublicationsIssuesFragment(
    bundle: Bundle,
) : BaseController(bundle), CategoriesAdapter.Listener {

    /**
     * Assigned in onCreateView; reading it earlier, through title or openFilter, throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: FilterView

    @JvmField var listView: PublicationsListView? = null
    @JvmField var issuesList: RecyclerView? = null

    override fun openFilter(cid: String, title: String) {
        // Works on a clone so the view model's filter stays unchanged; the clone gets the tapped
        // title as its client category, no languages and cid as publicationId.
        val filter = viewModel.filter.clone()
        filter.apply {
            setClientCategories(title)
            setLanguages(emptyList())
            publicationId = cid
        }

        ServiceLocator.getInstance().navigator
            .openFilteredList(
                router, filter, true, false
            )
    }

    override fun setTopLevelFilters(topLevelFilters: List<TopLevelFilter>, forceTopLevelFilters: Boolean) {
        val value = viewModel.liveDataViewState.value

        // A loaded, non-Idle state binds filters from its catalog, passing topLevelFilters only
        // when forceTopLevelFilters is true and null otherwise; a non-Idle state with no catalog
        // binds nothing here.
        if (value != null && value !is ViewState.Idle) {
            value.value?.let {
                filterView?.bindFilters(viewModel, it.filter, it.countries, it.categories, it.languages, it.extraFilters, if (forceTopLevelFilters) topLevelFilters else null, customCategories = it.customCategories)
            }
        } else {
            super.setTopLevelFilters(topLevelFilters, forceTopLevelFilters)
        }

        val toolbar = filterView as? PublicationsListToolbar
        val catalog = viewModel.liveDataViewState.value?.value

        // With no catalog yet, the toolbar still shows the view model's current filter with an
        // empty list.
        if (catalog == null && toolbar != null) {
            toolbar.bindFilter(viewModel, viewModel.filter, emptyList(), null)
        }
    }

    override val title: String
        get() = viewModel.getFilterName()

    fun updateContent() {
        val view = view
        val catalog = viewModel.liveDataViewState.value
        // Nothing is drawn before the view exists or while the state is null or Idle, so the
        // loading status view is left untouched too.
        if (view == null || catalog == null || catalog is ViewState.Idle) return

        if (catalog is ViewState.Success) {
            // With client categories set the publications are shown, otherwise the categories are listed
            if (catalog.value?.filter?.clientCategories.orEmpty().isNotEmpty()) {
                // The grid uses the view model's filter mode, not the mode of the catalog's
                // filter.
                listView?.setNewspapers(catalog.value?.newspapers.orEmpty(), viewModel.getListName(), viewModel.filter.mode)
            } else {
                // Each Success update installs a fresh layout manager and adapter, replacing the
                // previous ones.
                issuesList?.apply {
                    layoutManager = LinearLayoutManager(activity)
                    adapter = CategoriesAdapter(viewModel, viewLifecycleOwner, this@PublicationsIssuesFragment)
                }
            }

            // Runs for every Success state, after either branch.
            CatalogNavigator.navigateOnRestoreCatalog(activity!!, viewModel.filter, null)
        }

        // Every non-Idle state, Success included, is handed to the loading status view.
        catalog.bindViewState(view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The factory always returns a MultiSearchViewModel built from args and router; the
        // unchecked cast holds only because that class is the one requested.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(activity!!.application) {

            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MultiSearchViewModel(activity!!.application, args, router) as T
        })[MultiSearchViewModel::class.java]
        val view = inflater.inflate(R.layout.viewcontroller_publications_issues, container, false)

        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        setToolbar(toolbar)
        toolbar.detailsListener = ToolbarFilterListener(this)

        setFilterView(view.findViewById(R.id.filter_view))
        issuesList = view.findViewById(R.id.publications_issues_list)
        listView = view.findViewById<PublicationsListView>(R.id.publications_list_view)?.apply {
            setMode(DisplayMode.Grid)
        }
        listView?.haveIssues = viewModel.haveIssues()
        toolbar.setSearchIconVisible(false)
        toolbar.applyWindowInsets { }

        toolbar.setOnBackClickListener { router.popController(this) }
        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)
            ?.button?.setOnClickListener { viewModel.reload() }

        toolbar.setDetailsListener {
            openFilterScreen(
                PublicationsFilterController(
                    viewModel.getFilterName(),
                    viewModel.filter,
                    viewModel.filterData.value,
                    false
                )
            )
        }

        super.onViewCreated()
        // Renders whatever state the view model already holds before the observers are registered.
        updateContent()

        viewModel.filterData.observe(viewLifecycleOwner) {
            updateCategoriesUi(it)
            updateTopLevelFilters(it)
        }
        viewModel.liveDataViewState.observe(viewLifecycleOwner) { updateContent() }
        return view
    }

    /**
     * The body is empty, so the base class's onStop is never called.
     */
    override fun onStop() {
        //nothing
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Drops the view references after the view is destroyed; later updateContent calls skip
        // both lists through their safe calls.
        listView = null
        issuesList = null
    }
}
