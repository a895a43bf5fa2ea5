package app.publication.details

import android.view.View
import androidx.lifecycle.Observer

/**
 * The details screen's flags: 0 shows the follow button while following is enabled, 1 closes the
 * screen once the view model is done with it.
 */
class IndexedObserver(private val id: Int, private val fragment: PublicationDetailsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        when (id) {
            0 -> fragment.followButton?.visibility = if (value == true) View.VISIBLE else View.GONE
            1 -> if (value == true) fragment.router.popController(fragment)
        }
    }
}
