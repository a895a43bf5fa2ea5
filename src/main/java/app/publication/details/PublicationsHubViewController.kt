package app.publication.details

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.book.viewmodel.SearchViewModel
import app.catalog.sync.Category
import app.catalog.sync.CountryItem
import app.core.dialogs.value
import app.features.NewsApi
import app.home.hub.HubStateSource
import app.home.hub.HubView
import app.home.hub.HubViewModel
import app.news.reader.core.filters.FilterAdapter
import app.state.bindViewState
import unnamed.ViewStateObserver
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

/**
 * The local store's hub: the catalog's sections in one list under the publications toolbar; pulling
 * the list down reloads them.
 */
class PublicationsHubViewController(args: Bundle?) : BasePublicationsController(args) {

    lateinit var viewModel: HubView

    /** The sections' adapter (a HubAdapter), made once the first sections arrive. */
    @JvmField var adapter: RecyclerView.Adapter<*>? = null
    @JvmField var appBar: PublicationsToolbar? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var swipeRefresh: SwipeRefreshLayout? = null

    override fun requireViewModel(): HubStateSource = viewModel

    /** The hub shows the whole catalog. */
    override fun screenFilter(): NewspaperFilter = NewsApi.createAllFilter()

    override fun getFilterId(): String = screenFilter().id

    override fun onFiltersUpdated() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val application = activity!!.application
        viewModel = ViewModelProvider(viewModelStore, object : ViewModelProvider.AndroidViewModelFactory(application) {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                HubViewModel(application, ViewModelFactory(application, null, application).create(SearchViewModel::class.java)) as T
        }).get(HubViewModel::class.java)

        val view = inflater.inflate(R.layout.viewcontroller_publications_hub, container, false)
        val toolbar = view.findViewById<PublicationsToolbar>(R.id.publications_hub_toolbar)
        appBar = toolbar
        bindToolbar(toolbar)
        val list = view.findViewById<RecyclerView>(R.id.publications_hub_list).apply {
            layoutManager = LinearLayoutManager(context)
        }
        recyclerView = list
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.publications_hub_swipe_refresh).apply {
            setOnRefreshListener { viewModel.retry() }
        }

        viewModel.hubItems.observe(viewLifecycleOwner) { state ->
            state.value?.let { view.post(SectionsAdapterSetup(view, this, it, list)) }
            state.bindViewState(view.findViewById<LoadingStatusView>(R.id.publications_hub_loading_status_view))
        }
        // the view model's states as ViewStateObserver's kinds take them: a scroll to the top, the pull's reload,
        // the onboarding-finished banner and the location-request flag each build clears
        viewModel.errorState.observe(viewLifecycleOwner, ViewStateObserver<Any?>(0, this))
        viewModel.loadingState.observe(viewLifecycleOwner, ViewStateObserver<Any?>(1, this))
        viewModel.refreshingState.observe(viewLifecycleOwner, ViewStateObserver<Any?>(2, this))
        viewModel.searchQuery.observe(viewLifecycleOwner, ViewStateObserver<Any?>(3, this))
        viewModel.filterData.observe(viewLifecycleOwner, SectionsObserver<Any?>(this))
        onViewReady()
        // A publications link's category and country (DeepLinkHandler's extras) open the list of their publications.
        if (args.containsKey("category") || args.containsKey("countrycode")) view.post {
            (parentController as? FilterAdapter.NewspaperFilterListener)?.openFilter(NewsApi.createAllFilter().apply {
                args.getString("category")?.let { category = Category(it, it) }
                args.getString("countrycode")?.let { country = CountryItem(it, null, 0) }
            }, view)
        }
        // The article page's catalogue search (SearchIntentTask, SearchJsonTask) opens the store's search with its text.
        args.getString("search_text")?.takeIf { it.isNotEmpty() }?.let { text ->
            view.post { onFilterSelected(NewsApi.createAllFilter().apply { query = text }) }
        }
        return view
    }

    /** The pull's reload is done: the sections are built again from what it loaded. */
    fun onRefreshFinished() = viewModel.refreshData()

    /** The location-request flag (HubItem.buildBannerList's locationRequestAllowed) once a build clears it: off, as a cleared one reads. */
    fun getDefaultState(): Boolean = false

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        adapter = null
        appBar = null
        recyclerView = null
        swipeRefresh = null
    }

    companion object {
        /** The hub's view model, for ViewStateObserver. */
        @JvmStatic
        fun getViewModel(controller: PublicationsHubViewController): HubView = controller.viewModel
    }
}
