/*
 * Runs a publication search screen as a Conductor controller. onCreateView builds the search view
 * model and wires up the search box and the publication list. When the filter key starts with
 * "books", it also builds a book grid inside the results container. Each search result goes
 * through updateResults, which fills the list, calls CatalogNavigator.openFilteredCatalog and
 * updates the loading status view. The view fields are nullable and onDestroyView clears them. A
 * dialog router listener is added in onAttach and removed in onDetach; it clears search focus
 * whenever a dialog change starts.
 */
package app.publication.details

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragments.webviewer.BaseController
import app.localstore.hub.BooksAdapter
import app.book.viewmodel.SearchViewModel as BookSearchViewModel
import app.book.viewmodel.BookSearchViewModel as BooksViewModel
import app.catalog.issues.NewspaperSearchViewModel
import app.catalog.navigation.CatalogNavigator
import app.home.hub.SearchResult2
import app.home.hub.SearchState
import app.home.hub.PublicationSearchViewModel as SearchViewModel
import app.di.ServiceLocator
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.utils.JsonUtils
import app.publication.details.ViewModelFactory as BooksViewModelFactory
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

class PublicationsSearchController(arguments: Bundle) :
    BaseController(arguments) {
    var publicationsList: PublicationsListView? = null
    var searchView: SearchView? = null
    var booksView: BooksView? = null
    /**
     * Survives view recreation: onCreateView creates it only while it is still null, so the genres
     * load once per controller.
     */
    var booksViewModel: BooksViewModel? = null
    /**
     * Set in onCreateView from the filter key; it decides whether the book grid is built.
     */
    var isBooksSearch: Boolean = false

    /**
     * Assigned in onCreateView, so calling updateResults before the first view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SearchState

    init {
        activity?.resources?.getBoolean(R.bool.publications_search_minimized_to_icon)
    }

    /**
     * Does nothing while the view is gone or the current value is not a ViewState, so observer
     * callbacks after onDestroyView do no harm.
     */
    fun updateResults() {
        val view = view
        val state = viewModel.searchResults.value
        if (view != null && state is ViewState<*>) {
            // A state with no value yet, such as loading, gives an empty list, which clears the
            // list instead of keeping stale rows.
            val newspapers = state.value?.newspapers
                ?: emptyList()
            publicationsList?.setNewspapers(newspapers, viewModel.query, viewModel.filter.mode)

            // activity!! throws if this runs while the controller is not attached to an activity.
            CatalogNavigator.openFilteredCatalog(
                activity!!,
                viewModel.filter,
                viewModel.countryName
            )
            val viewState = viewModel.searchResults.value
            // An empty success is the only case that gets the custom error; loading, failure and
            // non-empty results all go to JsonUtils.bindState.
            if (viewState is ViewState.Success<*>
                && (viewState as ViewState.Success<SearchResult2>).value.newspapers
                    .isEmpty()
            ) {
                var resourceFormat: String? =
                    getString(R.string.onboarding_error_searching_publications)
                // Falls back to a bare "%s", so a missing format still shows the country name
                // alone, e.g. "Canada".
                if (resourceFormat == null) resourceFormat = "%s"
                val str = String.format(resourceFormat, viewModel.countryName)
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)?.showError(
                    str,
                    false
                )
            } else {
                JsonUtils.bindState(
                    state,
                    view.findViewById<LoadingStatusView>(R.id.search_loading_status_view),
                    null
                )
            }
        }

    }

    /**
     * Registration here is paired with removal in onDetach, so the listener is only active while
     * attached.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        dialogRouter?.addChangeListener(dialogListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val application = activity!!.application
        // The factory ignores modelClass and always builds a SearchViewModel. The provider returns
        // an instance already in viewModelStore, so the factory runs only once for that store.
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(
                modelClass: Class<T>
            ): T {
                val booksEnabled = ServiceLocator.getInstance().appConfiguration.books.enabled
                val remoteEnabled = !ServiceLocator.getInstance().appConfiguration.appFlags.forceOffline
                val options = NewspaperSearchViewModel(
                    true,
                    false, false, false, false, 30
                )
                return SearchViewModel(
                    application,
                    args,
                    options,
                    booksEnabled,
                    remoteEnabled
                ) as T
            }
        })
            .get(SearchViewModel::class.java)

        val view =
            inflater.inflate(R.layout.viewcontroller_publications_search, container, false)
        publicationsList = view.findViewById(R.id.search_publications_view)
        val searchView1 = view.findViewById<SearchView>(R.id.search_search)
        if (searchView1 != null) {
            // The search box starts out filled with the view model's countryName, not empty.
            searchView1.setText(viewModel.countryName)

            searchView1.showKeyboard()
            searchView1.listener = SearchListener(
                this
            )
            searchView1.showBackIcon = true
            // The magnifier icon and the close icon both act as back navigation.
            searchView1.findViewById<View>(R.id.search_mag_icon)
                .setOnClickListener { router.handleBack() }
            searchView1.findViewById<View>(R.id.searchClose)
                .setOnClickListener { router.handleBack() }
        }

        searchView = searchView1
        var paddingTop = view.resources.getDimensionPixelOffset(
            R.dimen.publications_start_section_spacing
        )

        publicationsList?.setTopOffset(paddingTop)
        // Matches keys such as "books" or "books.3".
        this.isBooksSearch = viewModel.filter.key.startsWith("books")
        if (isBooksSearch) {
            // A book filter key may carry a number after the dot
            val s: List<String> = viewModel.filter.key.split(".")
            // "books.3" gives 3 and plain "books" gives null. A part after the dot that is not an
            // integer throws NumberFormatException.
            val issuePosition = if (s.size > 1) s[1].toInt() else null
            if (booksViewModel == null) {
                val application = this.activity!!.application
                booksViewModel =
                    ViewModelProvider(
                        viewModelStore,
                        BooksViewModelFactory(application, issuePosition, application)
                    )
                        .get(BookSearchViewModel::class.java)
                        .apply {
                            loadGenres()
                        }
            }

            val context = view.context
            val booksView = BooksView(context, null)
            // Book results use a different top spacing from the publication list above.
            paddingTop = view.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            booksView.setPadding(
                booksView.paddingLeft,
                paddingTop,
                booksView.paddingRight,
                booksView.paddingBottom
            )
            val layoutInflater = view.context
            val numColumns =
                view.resources.getInteger(R.integer.books_list_columns)
            val layoutManager: LinearLayoutManager = GridLayoutManager(layoutInflater, numColumns)
            // 1 is the RecyclerView VERTICAL constant, so the grid scrolls vertically.
            layoutManager.orientation = 1
            booksView.layoutManager = layoutManager

            val queryLayout =
                view.findViewById<FrameLayout>(R.id.search_publications_container)
            // Inserting before the last child keeps that child drawn above the grid. With three
            // children, the grid goes in at index 2.
            queryLayout.addView(booksView, queryLayout.childCount - 1)
            val bookHeight =
                view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
            val bookWidth =
                view.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
            val cellSize =
                Point(bookWidth, bookHeight)
            // booksViewModel!! is safe here because the block above assigns it whenever it was
            // null.
            booksView.bind(
                BooksAdapter(cellSize, false, booksViewModel!!.subscription),
                viewLifecycleOwner,
                booksViewModel!!
            )

            val queryLoadingStatusView =
                view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)
            // The local copy lets Kotlin smart-cast the mutable field for the null checks below.
            val booksViewModel = this.booksViewModel
            if (booksViewModel != null) {
                val liveData = booksViewModel.progress
                if (liveData != null) {
                    // Book progress drives the same status view that updateResults uses, so both
                    // sources can overwrite each other's state.
                    liveData.observe(viewLifecycleOwner, LoadingStatusObserver(queryLoadingStatusView))
                }
            }
            this.booksView = booksView
        }

        // One listener instance is shared by both scrolling lists. booksView is null unless this
        // is a books search.
        RecyclerScrollListener(this).also {

            publicationsList?.itemsRecycler?.addOnScrollListener(it)

            booksView?.addOnScrollListener(it)
        }

        // Renders the current state at once, then keeps following later changes through the
        // observer tied to the view lifecycle.
        updateResults()
        viewModel.searchResults.observe(viewLifecycleOwner, SearchResultsObserver(this))
        return view
    }

    /**
     * Only view references are dropped; the view models and isBooksSearch stay on the controller
     * for the next onCreateView.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        publicationsList = null
        booksView = null
        searchView = null
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        dialogRouter?.removeChangeListener(dialogListener)
    }

    val dialogListener: ControllerChangeHandler.ControllerChangeListener =
        object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
                // Closes the keyboard focus on the search box as soon as a dialog push or pop
                // begins.
                searchView?.clearFocusIfFocused()
            }

            override fun onChangeCompleted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
            }
        }
}
