package app.publication.details

import android.view.View

/**
 * The details screen's buttons: 0 goes back, 1 follows or unfollows the title, 2 subscribes to it.
 */
class ClickListener(private val id: Int, private val fragment: PublicationDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> fragment.router.popController(fragment)
            1 -> fragment.viewModel.clearNotifications()
            2 -> fragment.viewModel.setSubscriptionEnabled(true)
        }
    }
}
