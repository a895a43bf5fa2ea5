/*
 * Sends a tracker event each time a page of the details pager becomes selected, reading the page
 * type from the adapter's pages list and mapping it to a tracker call, with settings and login
 * both reported as a dialog shown.
 */
package app.publication.details

import androidx.viewpager.widget.ViewPager
import app.di.ServiceLocator
import app.localstore.hub.PublicationDetailsPagerAdapter
class HubPageChangeListener(private val host: PublicationDetailsFragment): ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {

        // Requires the host's pager to be set with a PublicationDetailsPagerAdapter, or this line
        // throws.
        val adapter = host.viewPager!!.adapter as PublicationDetailsPagerAdapter
        when (adapter.pages[position]) {
            // When the host has no activity, the event is skipped.
            PAGES.PUBLICATION -> host.activity?.apply { ServiceLocator.getInstance().tracker.onProfileOpened(this) }
            PAGES.SUBSCRIBE -> host.activity?.apply { ServiceLocator.getInstance().tracker.onSubscriptionShown(this) }
            PAGES.SETTINGS -> host.activity?.apply { ServiceLocator.getInstance().tracker.onDialogShown(this) }
            PAGES.LOGIN -> host.activity?.apply { ServiceLocator.getInstance().tracker.onDialogShown(this) }
            else -> return
        }
    }
}
