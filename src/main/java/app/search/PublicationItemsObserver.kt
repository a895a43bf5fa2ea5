/*
 * Turns a view state holding publications into hub rows for the details grid adapter. Each element
 * is cast to Publication and wrapped as a newspaper row, and optional headers are prepended based
 * on the settings contract. The adapter then gets the rows together with the state's retained
 * flag.
 */
package app.search

import androidx.lifecycle.Observer
import app.core.dialogs.ViewState
import app.catalog.sync.Publication
import app.localstore.hub.PublicationDetailsGridPagedAdapter
import app.core.dialogs.value
import app.home.hub.HubViewModelContract
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationItemsObserver<T>(val detailsView: PublicationDetailsView, val settings: HubViewModelContract) : Observer<ViewState<out Collection<T>>> {

    override fun onChanged(resState: ViewState<out Collection<T>>?) {
        resState?.let { state ->
            val adapter = detailsView.itemsRecycler.adapter as PublicationDetailsGridPagedAdapter
            val list = state.value?.map {
                HubItemView.Publication(HubItem.Newspaper(it as Publication, false)) } as Collection<HubItemView<*>>?

            // Headers are inserted at the front, so the auto-download header ends up first.
            val items = list?.toMutableList()?.apply {
                // With both checks true, publications P1 and P2 become service header, P1, P2, and
                // then auto-download header, service header, P1, P2.
                if (settings.hasPendingUpdate()) {
                    add(0, HubItemView.ServiceSelectionHeader())
                }

                if (settings.isLoggedIn()) {
                    add(0, HubItemView.AutoDownloadHeader())
                }
            }

            // A state with no value passes null here.
            adapter.setItems(items)
            adapter.isRetained = state.isRetained
        }
    }
}
