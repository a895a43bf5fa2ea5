package app.hub.load

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.core.dialogs.ViewState
import app.deviceid.AppSettings
import app.hub.model.DataModel
import app.model.issues.IssueDatesStore
import app.core.dialogs.FlagHolder

/**
 * State and actions the hub screen reads from its view model; the state is exposed as LiveData for
 * the screen to observe.
 */
interface HubViewModelContract {

    fun getEvents(): LiveData<HubEvent>

    fun getCurrentPublication(): IssueDatesStore?

    fun getEmptyState(): LiveData<ViewState<Boolean>>

    /** The hub's items, as its screen watches them: whether there are none to show (the empty state). */
    fun hubItems(): LiveData<ViewState<Boolean>> = getEmptyState()

    fun reload()

    fun getHubData(): LiveData<ViewState<DataModel>>

    fun onOpen()

    fun onClosed()

    fun getRssFeedData(): LiveData<ViewState<List<String>>>

    fun buildFilter(service: Service): NewspaperFilter

    fun isFavoritesEnabled(): Boolean

    /** Whether the hub shows a single publication (single-title mode, or the service's status). */
    fun isSinglePublication(): Boolean

    fun hasNoFeedArgument(): Boolean

    fun getMultiplePublicationsState(): LiveData<Boolean>

    fun getNewspapers(): List<HubItem.Newspaper>

    fun getFeedType(): AppSettings.StartScreen

    /**
     * Returned as mutable so the screen can write the swipe-refresh flag back.
     */
    fun getRefreshingState(): MutableLiveData<Boolean>

    /**
     * One-shot events; they extend FlagHolder so a consumer can mark one as handled and not act on
     * it twice.
     */
    sealed class HubEvent : FlagHolder() {
        class OpenedEvent : HubEvent()
        class RefreshEvent : HubEvent()
    }
}
