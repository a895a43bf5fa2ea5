/*
 * Hosts the publication hub inside a child router and turns filter taps into navigation. On view
 * creation it gets the view model and observes its events and loading state. It then either pushes
 * a new hub controller as the router's root or reuses the existing root, and asks the model to
 * refresh. Filter callbacks open grids, lists or an issue through pageController, on either the
 * child router or the dialog router.
 */
package app.publication.details

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.torsatra.BaseNavigator
import app.fragments.webviewer.BaseController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.hub.HubViewModel
import app.home.hub.ServiceStateViewModel
import app.news.reader.core.filters.FilterAdapter
import com.evsanor.stlouis.android.hc.R

class LocalStoreHubController(args: Bundle?): BaseController(args), FilterAdapter.NewspaperFilterListener {

    private lateinit var viewModel: HubViewModel
    lateinit var stackRouter: Router
    /**
     * Only the presence of the IS_HOME key matters, not its value, and it picks which navigation
     * button is marked active on attach.
     */
    private val isHome = this.args.containsKey("IS_HOME")
    private lateinit var hubController: PublicationsHubViewController

    constructor(): this(null as Bundle?)
    constructor(intent: Intent?): this(intent?.extras)

    override fun openNewspaper(filter: NewspaperFilter, anchor: View) {
        // The last argument below is true only when neither a cid nor any cidList entry is set;
        // for example, a null cid with an empty cidList passes true.
        val hasCriteria = filter.cid != null || !filter.cidList.isEmpty()
        pageController.openFilteredGrid(stackRouter, filter, hasCriteria != true)
    }

    override fun openFilter(filter: NewspaperFilter, anchor: View) {
        // A single cid opens its issue in the dialog router with no date.
        if (filter.cid != null) {
            pageController.openIssueForDate(dialogRouter, filter.cid, null)
        } else {
            // In this branch cid is always null, so the flag comes from the two lists, and both
            // the flag and its negation are passed.
            val hasCriteria = filter.cidList.isEmpty().not() || filter.cid != null ||  filter.featuredByHotSpotCidList.isEmpty().not()
            pageController.openFilteredList(stackRouter, filter, hasCriteria, hasCriteria.not())
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        if (isHome) {
            pageController.setNavigationButtonActive(this, BaseNavigator.NavItem.HOME)
        } else {
            pageController.setNavigationButtonActive(this, BaseNavigator.NavItem.LOCAL_STORE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Observers are registered before the view is inflated, with this controller as their
        // lifecycle owner.
        viewModel = ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(ServiceStateViewModel::class.java) as HubViewModel
        viewModel.events.observe(this, StackRouterObserver(this))
        viewModel.isLoading().observe(this, LoadingObserver(this))

        val view = inflater.inflate(R.layout.local_store_hub, container, false)

        (view as ViewGroup).apply {
            stackRouter = getChildRouter(findViewById(R.id.controllers_container)).apply {
                addChangeListener(NoOpChangeHandler())
            }

            // The hub is pushed only when the router has no root yet.
            if (!stackRouter.hasRootController()) {
                // hubController is created here; if the router already has a root, it is taken
                // from the root of the backstack instead.
                hubController = PublicationsHubViewController(args)
                // RETAIN_DETACH keeps the hub's view when the hub is detached, so it is not
                // rebuilt on return.
                hubController.apply { retainViewMode = Controller.RetainViewMode.RETAIN_DETACH }.also { stackRouter.pushController(RouterTransaction.with(it)) }
            } else {
                // After the router is restored, the first backstack entry is expected to be the
                // hub pushed above.
                hubController = stackRouter.backstack.first().controller as PublicationsHubViewController
            }

            viewModel.refresh()
        }

        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // hubController is set only in onCreateView, so this must not run before the view has been
        // created.
        hubController.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
