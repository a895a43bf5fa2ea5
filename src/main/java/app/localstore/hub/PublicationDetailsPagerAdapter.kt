/*
 * Builds a pager whose page list is fixed at construction from three flags, and fills each page
 * with a view bound to data from the hub view model. One issues view is created up front and
 * reused, so setItems can rebind it whether or not it is on screen. After each primary-item change
 * the pager sets currentView to that page's view.
 */
package app.localstore.hub

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.core.dialogs.value
import app.di.ServiceLocator
import app.home.hub.HubViewModelContract
import app.publication.details.PAGES
import app.reader.common.core.activity.MainActivity
import app.search.OnlineStoriesObserver
import app.torsatra.BaseReaderActivity
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

/**
 * A publication's details pages: its issues, then its online stories, supplements and regional
 * editions where it has them.
 */
class PublicationDetailsPagerAdapter(
    private val activity: BaseReaderActivity,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: HubViewModelContract,
    showOnlineStories: Boolean,
    hasSupplements: Boolean,
    hasRegionalEditions: Boolean
) : PagerAdapter() {

    /**
     * SUBSCRIBE is always first, and each false flag drops its page. For example,
     * showOnlineStories false, hasSupplements true and hasRegionalEditions false give [SUBSCRIBE,
     * SETTINGS] and a count of 2.
     */
    val pages: List<PAGES> = listOfNotNull(
        PAGES.SUBSCRIBE,
        PAGES.PUBLICATION.takeIf { showOnlineStories },
        PAGES.SETTINGS.takeIf { hasSupplements },
        PAGES.LOGIN.takeIf { hasRegionalEditions }
    )

    private var items: List<HubItem.Newspaper> = emptyList()
    private val issuesView = PublicationDetailsView(activity)

    /** The issues or publications page shown now; null on the online stories page. */
    var currentView: PublicationDetailsView? = null
        private set

    /** The title's issues, for the issues page. */
    fun setItems(items: List<HubItem.Newspaper>) {
        this.items = items
        bindIssues()
    }

    private fun bindIssues() {
        // Only the issues page uses the app build's paged layout setting; the other list pages are
        // bound with false.
        issuesView.bindNewspapers(items, lifecycleOwner, viewModel, ServiceLocator.getInstance().getAppSettings().appBuild.pagedLayout)
    }

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence = activity.getString(pages[position].title)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The stories page casts the activity to MainActivity, so that page needs one; the other
        // pages accept any BaseReaderActivity.
        val view: View = when (pages[position]) {
            // The shared view is rebound with the latest items each time this page is created.
            PAGES.SUBSCRIBE -> issuesView.also { bindIssues() }
            PAGES.SETTINGS -> PublicationDetailsView(activity).also {
                it.bindNewspapers(viewModel.newspapers.value.orEmpty(), lifecycleOwner, viewModel, false)
            }
            PAGES.LOGIN -> PublicationDetailsView(activity).also {
                it.bindNewspapers(viewModel.recentNewspapers.value.orEmpty(), lifecycleOwner, viewModel, false)
            }
            // The publisher's latest stories, once the publisher's profile link is known.
            PAGES.PUBLICATION -> OnlineStoriesView(activity as MainActivity, viewModel.cid.orEmpty()).also {
                viewModel.message.observe(lifecycleOwner, OnlineStoriesObserver<Any>(it))
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // A view that is not a PublicationDetailsView leaves currentView null.
        currentView = item as? PublicationDetailsView
    }

    /**
     * instantiateItem returns the view itself as the page key, hence the identity check.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item
}
