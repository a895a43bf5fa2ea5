/*
 * Feeds search results into a section's grid: on a successful state it takes the publications out
 * of the result and hands them to the recycler's adapter, and it ignores every other state.
 */
package app.localstore.hub

import androidx.lifecycle.Observer
import app.core.dialogs.ViewState
import app.home.hub.SearchResult2
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsObserver<T>(private val sectionView: PublicationsSectionView) :
    Observer<T> {
    public override fun onChanged(o: T) {
        val state = o as ViewState<*>
        when (state) {
            is ViewState.Success -> {
                // A null result or a null newspapers list fails the non-null assertion, and the
                // cast throws unless the adapter implements StorageSelectListener.
                val result = state.value as SearchResult2?
                val newspapers: kotlin.collections.List<app.catalog.sync.Publication> =
                    result?.newspapers!!.filterIsInstance<HubItemView.Publication>().map { it.firstItem().newspaper }
                val adapter = sectionView.itemsRecycler.adapter
                val gridAdapter = adapter as StorageSelectListener
                gridAdapter.setNewspapers(newspapers)
            }
            else -> {}
        }
    }
}
