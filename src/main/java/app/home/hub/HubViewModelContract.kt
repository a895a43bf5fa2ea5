/*
 * Declares the state and actions a hub screen's view model must provide: observable
 * MutableLiveData for lists, loading, sharing and service selection, plain flags, and lifecycle
 * calls. The default members add second names, and each one returns or calls exactly one declared
 * member. An implementer therefore supplies only the abstract members, and both names reach the
 * same object; posting to message, for example, posts to shareLink.
 */
package app.home.hub

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.sync.Publication
import app.core.dialogs.ViewState
import app.model.issues.IssueDatesStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import java.util.Date

/**
 * Implementers must back every abstract property, because the defaults below hold no state of
 * their own and read these members on each access.
 */
interface HubViewModelContract {
    val cid: String?
    val title: String?
    val service: Service?
    val subscribeButtonEnabled: Boolean
    val subtitle: String
    val hasSubscription: Boolean
    val hasMenu: Boolean
    val selectedPublication: MutableLiveData<Publication>
    /**
     * Publication lists arrive wrapped in ViewState, while newspapers and recentNewspapers hold
     * bare HubItem lists.
     */
    val newspapersState: MutableLiveData<ViewState<List<Publication>>>
    val newspapers: MutableLiveData<List<HubItem.Newspaper>>
    val recentNewspapers: MutableLiveData<List<HubItem.Newspaper>>
    val premiumState: MutableLiveData<Boolean>
    val isVisible: Boolean
    val shareLink: MutableLiveData<ViewState<String>>
    val subscribeLoading: MutableLiveData<Boolean>
    val finishEvent: MutableLiveData<Boolean>
    val subscribeSuccess: MutableLiveData<Boolean>
    val favoriteStatus: MutableLiveData<FavoriteStatus>
    val isEnabled: MutableLiveData<Boolean>
    val errorMessage: MutableLiveData<String>
    val newIssueAvailable: MutableLiveData<Boolean>
    val selectedService: MutableLiveData<Service>
    /**
     * daysLimit is returned again as unreadCount, so a change to it shows through both names.
     */
    val daysLimit: Int
    val latestIssues: MutableLiveData<ViewState<List<Publication>>>
    val showOnlineStories: Boolean
    val forceDownload: Boolean
    val newspaper: Date?
    val presenter: IssueDatesStore?

    fun setSubscriptionEnabled(enabled: Boolean)

    fun setSyncEnabled(value: Boolean)

    fun clearNotifications()

    fun initializeLatestIssues()

    fun onResume()

    fun onPause()

    fun disposeAll()

    // The screen's names for the values above.
    val articleList: LiveData<ViewState<List<Publication>>> get() = newspapersState
    val collectionsResult: LiveData<ViewState<List<Publication>>> get() = latestIssues
    val unreadCount: Int get() = daysLimit
    val emptyState: LiveData<Boolean> get() = isEnabled
    val lastUpdated: Date? get() = newspaper
    val loadingVisible: LiveData<Boolean> get() = premiumState

    /**
     * From here on the aliases return the MutableLiveData itself rather than a LiveData type, so
     * callers can post through either name.
     */
    val message: MutableLiveData<ViewState<String>> get() = shareLink
    val networkState: MutableLiveData<Boolean> get() = subscribeSuccess
    val progressState: MutableLiveData<Boolean> get() = finishEvent
    val publicationTitle: MutableLiveData<String> get() = errorMessage
    val serviceLiveData: MutableLiveData<Service> get() = selectedService
    val source: String get() = subtitle
    val isFavorite: Boolean get() = showOnlineStories
    val isOffline: Boolean get() = forceDownload
    val isSubscribed: Boolean get() = subscribeButtonEnabled
    val retryState: MutableLiveData<Boolean> get() = newIssueAvailable

    /**
     * onCreate adds nothing to initializeLatestIssues, so overriding the latter changes both.
     */
    fun onCreate() = initializeLatestIssues()

    /**
     * The flag passes unchanged to setSubscriptionEnabled.
     */
    fun setLoading(loading: Boolean) = setSubscriptionEnabled(loading)

    /** The issues grid leads with the service selection (the menu) and the auto-download switch (the subscription). */
    fun hasPendingUpdate() = hasMenu

    fun isLoggedIn() = hasSubscription

    /** The auto-download dialog's answer: with supplements (true), or not now (false); either closes the screen. */
    fun showConnectionState(value: Boolean) = setSyncEnabled(value)
}
