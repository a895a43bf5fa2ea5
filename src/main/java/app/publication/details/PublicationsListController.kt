/*
 * Shows one filtered list of publications, or, when the filter id starts with "books", a grid of
 * books added to the same screen. onCreateView gets the search view model from the controller's
 * own store, inflates the layout and wires the toolbar, list, retry and back listeners. For books
 * filters it also builds a BooksView backed by its own books view model. It then calls
 * onViewReady, applies the stored display mode and observes filterData and searchResults.
 * applyTopLevelFilters reads the current searchResults to fill the toolbar's filters and leaves
 * the loading case to the base class. The lateinit viewModel is only assigned in onCreateView, so
 * getFilterId, requireViewModel, setDisplayMode and applyTopLevelFilters must not run before the
 * first view is created.
 */
package app.publication.details

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.state.bindViewState
import app.home.hub.SearchResultsViewModel
import app.home.hub.SearchViewModelFactory
import app.home.hub.SearchView2 as SearchViewModel
import app.book.viewmodel.BookSearchViewModel
import app.book.viewmodel.SearchViewModel as BookSearchViewModelImpl
import app.localstore.hub.BooksAdapter
import app.catalog.navigation.CatalogNavigator
import app.di.ServiceLocator
import app.entrypoint.FiltersEntryPoint
import app.shared.android.core.filters.TopLevelFilter
import app.model.DisplayMode
import app.toolbar.ToolbarUtils
import app.publication.details.BasePublicationsController as BaseController

class PublicationsListController(arguments: Bundle) : BaseController(arguments) {

    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel

    @JvmField var listView: PublicationsListView? = null

    @JvmField var booksView: BooksView? = null
    private var booksViewModel: BookSearchViewModel? = null
    /**
     * Set in onCreateView from the filter id; it decides whether applyTopLevelFilters binds
     * publication filters and whether a BooksView is added.
     */
    private var isBooksFilter = false

    /**
     * A controller field rather than view state, so onCreateView can re-apply it through
     * setDisplayMode after the view is recreated.
     */
    var displayMode: DisplayMode = DisplayMode.Grid
        private set

    override fun requireViewModel(): SearchViewModel = viewModel

    override fun getFilterId(): String = viewModel.filterId

    /**
     * Publication filters are bound only for non-books filters. The fallback at the end runs for
     * books filters too, and whenever the results hold no value.
     */
    override fun applyTopLevelFilters(items: List<TopLevelFilter>, force: Boolean) {
        if (!isBooksFilter) {
            val data = viewModel.searchResults.value
            // Covers both the case with no state yet and the Loading case; the base class handles
            // them.
            if (data == null || data is ViewState.Loading) {
                super.applyTopLevelFilters(items, force)
            } else {
                // If the state has no value, nothing is bound in this branch, and the fallback
                // below binds the bare filter instead.
                val results = data.value
                val toolbarView = toolbarView
                if (results != null && toolbarView != null) {
                    val viewModel = requireViewModel()
                    val filter = results.filter
                    val filtersCountries = results.countries
                    val filtersCategories = results.categories
                    val filtersLanguages = results.languages
                    val filtersRegions = results.regions
                    // The top-level items reach the toolbar only when force is true; otherwise
                    // null is passed.
                    toolbarView.bindFilters(
                        viewModel,
                        filter,
                        filtersCountries,
                        filtersCategories,
                        filtersLanguages,
                        filtersRegions,
                        items.takeIf { force },
                        entryPoint = when {
                            // Only the presence of the "IS_HOME" key counts, not its value; a
                            // missing parent or missing args gives EXPLORE.
                            parentController?.args?.containsKey("IS_HOME") == true -> FiltersEntryPoint.HOME
                            else -> FiltersEntryPoint.EXPLORE
                        },
                        customCategories = results.customCategories
                    )
                }
            }
        }

        val toolbar = toolbarView as? PublicationsListToolbar
        val viewModel = requireViewModel()

        // True for no state, for Loading and for any state without a value, so the toolbar still
        // shows the current filter with an empty item list.
        if (viewModel.searchResults.value?.value == null && toolbar != null) {
            toolbar.bindFilter(
                viewModel,
                viewModel.filter,
                emptyList(),
                null
            )
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only refreshes when the app configuration enables top-level filters, and always passes
        // null.
        val args = ServiceLocator.getInstance().appConfiguration.publications
        if (args.topLevelFiltersEnabled) {
            refreshTopLevelFilters(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The view model comes from this controller's store, so it outlives this view and keeps its
        // results across view recreation.
        viewModel = activity!!.run {
            this.application.let { ViewModelProvider(this@PublicationsListController.viewModelStore, SearchViewModelFactory(it, args, router)).get(SearchResultsViewModel::class.java) }
        }

        return inflater.inflate(R.layout.viewcontroller_publications_list, container, false).apply {
            val toolbar = findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
            bindToolbar(toolbar)

            bindFilterView(findViewById<PublicationsFilterView>(R.id.filter_view))

            listView = findViewById<PublicationsListView>(R.id.publications_list_view)?.apply {
                // Copied once when the view is created; nothing in this controller updates it
                // later.
                haveIssues = viewModel.isLoading
            }

            listView?.listener = ListViewListener(this@PublicationsListController)

            // Category, language, country and books lists show search only when enabled for categories
            val hideSearch = !resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)
                    && listOf(
                "category.",
                "language.",
                "country.",
                "books."
            )
                .any { viewModel.filter.id.startsWith(it) }

            // Example: an id "category.x" with the categories flag false hides the icon; any other
            // id takes its visibility from publications_details_search_enabled.
            val searchVisible = if (hideSearch) false
            else resources.getBoolean(R.bool.publications_details_search_enabled)

            toolbar.setSearchIconVisible(searchVisible)

            ToolbarUtils.bindListOffset(toolbar, ListOffsetFunction(this@PublicationsListController))
            toolbar.setOnBackClickListener(ToolbarBackClickListener(this@PublicationsListController))

            findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)?.apply {
                button?.setOnClickListener(LoadingRetryListener(this@PublicationsListController))
            }

            // The toolbar's existing listener is captured and handed to DetailsListener along with
            // the controller.
            val listener = toolbar.listener
            toolbar.detailsListener = DetailsListener(this@PublicationsListController, listener)

            val filterId = viewModel.filter.id
            // Matches any id starting with "books", even without a dot, whereas hideSearch above
            // checks "books.".
            isBooksFilter = filterId.startsWith("books")
            if (isBooksFilter) {
                // Books filter ids look like "books.<sectionId>"
                var sectionId: Int? = null
                // Example: "books.12" splits into ["books", "12"], giving sectionId 12; plain
                // "books" gives one item and keeps null. The second segment must parse as an Int,
                // or toInt throws.
                val items = filterId.split(".")
                if (items.size > 1) {
                    sectionId = items[1].toInt()
                }

                // Skipped on view recreation, so loadGenres runs only the first time this
                // controller creates the model.
                if (null == booksViewModel) {
                    activity!!.let {
                        val searchViewModel = ViewModelProvider(
                            viewModelStore,
                            ViewModelFactory(it.application, sectionId, it.application)
                        ).get(BookSearchViewModelImpl::class.java)
                        searchViewModel.loadGenres()
                        booksViewModel = searchViewModel
                    }
                }

                val hasSection = sectionId != null

                val booksView = BooksView(context, null).apply {
                    layoutManager = GridLayoutManager(context, context.resources.getInteger(R.integer.books_list_columns)).apply {
                        // 1 is the RecyclerView VERTICAL orientation, so columns are fixed and
                        // rows scroll.
                        orientation = 1
                    }
                    layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        // Lays the grid out below the AppBarLayout and lets the app bar react to
                        // its scrolling.
                        behavior = AppBarLayout.ScrollingViewBehavior()
                    }
                }

                // Insert below the last child of the root layout
                findViewById<CoordinatorLayout>(R.id.publications_list_root).apply {
                    // Example: with three children the grid goes in at index 2, so the last child
                    // stays drawn above it.
                    addView(booksView, childCount - 1)
                }

                val height = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val width = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // Cells use the publication cell dimensions, in the order width then height.
                val size = Point(width, height)
                val adapter = BooksAdapter(size, false, booksViewModel!!.subscription)

                booksView.bind(adapter, viewLifecycleOwner, booksViewModel!!)

                // Book loading progress drives the same status view the publication list uses.
                booksViewModel?.progress?.observe(viewLifecycleOwner, ActionDecoratorWhileLoading(findViewById(R.id.publications_list_loading_status_view)))

                val listToolbar = toolbarView as? PublicationsListToolbar
                // With a section, the toolbar gets the filter and search at once; without one,
                // GenresObserver sets it up when genres arrive.
                if (hasSection) {
                    listToolbar?.bindFilter(viewModel, viewModel.filter, emptyList(), null)
                    listToolbar?.setupSearch(viewModel.filter)
                } else {
                    booksViewModel?.genres?.observe(viewLifecycleOwner, GenresObserver(listToolbar, this@PublicationsListController, this, hasSection))
                }

                this@PublicationsListController.booksView = booksView
            }

            // Runs after the toolbar and filter view are bound and before the observers below are
            // registered.
            super.onViewReady()

            // Re-applies the stored mode; with no results yet or while loading it only stores the
            // field.
            setDisplayMode(displayMode)

            // Tied to viewLifecycleOwner, so the observer stops with this view, and LiveData hands
            // it the latest value once it becomes active.
            viewModel.filterData.observe(
                viewLifecycleOwner,
                FilterDataObserver(this@PublicationsListController)
            )
            viewModel.searchResults.observe(
                viewLifecycleOwner,
                ResourceObserver(this@PublicationsListController)
            )
        }
    }

    /**
     * Stores the mode, then acts only if a view exists and the state is neither missing nor
     * Loading. On Success it pushes the newspapers to the list and opens the filtered catalog. Any
     * non-loading state is then bound to the status view.
     */
    fun setDisplayMode(mode: DisplayMode) {
        displayMode = mode

        val view = view
        val status = viewModel.searchResults.value
        if (view != null && status != null && status !is ViewState.Loading) {
            if (status is ViewState.Success) {
                val data = status.value
                // A Success without data yields an empty list, so the list view is cleared rather
                // than skipped.
                val ds = data?.newspapers ?: emptyList()
                listView?.let {
                    it.setNewspapers(ds, viewModel.query, viewModel.filter.mode)
                }

                CatalogNavigator.openFilteredCatalog(activity!!, viewModel.filter, null)
            }
            status.bindViewState(
                view.findViewById(R.id.publications_list_loading_status_view)
            )
        }
    }

    /**
     * Drops the view references so the controller holds no destroyed views; both view models stay
     * in the controller's store.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        listView = null
        this@PublicationsListController.booksView = null
    }

    override fun onFiltersUpdated() {}

    companion object {
        /** The list screen's results model, for its Java listeners. */
        @JvmStatic
        fun getViewModel(controller: PublicationsListController): SearchViewModel = controller.viewModel
    }
}
