/*
 * Holds the state of a browsing screen and forwards playback commands through the media browser
 * connection it is given. Each piece of state is a MutableLiveData that the view model and Java
 * callers write to, paired with a read-only LiveData view of the same object for observers. The
 * lazy properties read serviceConnection on first access and keep that result for every later
 * read. onCleared undoes all of this in one pass when the view model is discarded.
 */
package app.browse.viewmodel

import android.graphics.Bitmap
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.LiveData
import app.analytics.tracking.radio.RadioController
import article.feed.RadioPresenter
import app.core.dialogs.ServiceManager
import app.feed.model2.FeedType
import app.feed.model2.IssueBuyingRequest
import app.feed.model2.IssueSource
import app.feed.model2.Section2
import app.player.session.MediaBrowserController
import app.reader.model.ArticleSlot
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BrowseViewModel(
    val serviceConnection: MediaBrowserController,
    @JvmField val serviceManager: ServiceManager,
    @JvmField val readingMapHelper: RadioController
) : ViewModel() {

    /**
     * Every LiveData below is the same object as the mutable field above it, so a value posted to
     * the mutable field reaches anyone observing the read-only one.
     */
    @JvmField val busy = MutableLiveData<Boolean>()
    val busyData: LiveData<Boolean> = busy

    @JvmField val refreshing = MutableLiveData<Boolean>()
    val refreshingData: LiveData<Boolean> = refreshing

    @JvmField val empty = MutableLiveData<Boolean>()
    val emptyData: LiveData<Boolean> = empty

    @JvmField val errorCode = MutableLiveData<Int>()
    val errorCodeData: LiveData<Int> = errorCode

    @JvmField val retryCount = MutableLiveData<Int>()
    val retryCountData: LiveData<Int> = retryCount

    @JvmField val progress = MutableLiveData<Int>()
    val progressData: LiveData<Int> = progress

    @JvmField val offline = MutableLiveData<Boolean>()
    val offlineData: LiveData<Boolean> = offline

    @JvmField val cover = MutableLiveData<Bitmap>()
    val coverData: LiveData<Bitmap> = cover

    @JvmField val mediaInfo = MutableLiveData<ArticleSlot>()
    val mediaInfoData: LiveData<ArticleSlot> = mediaInfo

    @JvmField val articleDetail = MutableLiveData<IssueSource>()
    val articleDetailData: LiveData<IssueSource> = articleDetail

    val position = MutableLiveData<Int>()
    val positionData: LiveData<Int> = position

    protected val items = MutableLiveData<List<Section2>>()
    val itemsData: LiveData<List<Section2>> = items

    @JvmField val item = MutableLiveData<Section2>()
    val itemData: LiveData<Section2> = item

    @JvmField val feedType = MutableLiveData<FeedType>()
    val feedTypeData: LiveData<FeedType> = feedType

    @JvmField val filter = MutableLiveData<IssueBuyingRequest>()
    val filterData: LiveData<IssueBuyingRequest> = filter

    @JvmField val selected = MutableLiveData<Boolean>()
    val selectedData: LiveData<Boolean> = selected

    @JvmField val query = MutableLiveData<String>()
    val queryData: LiveData<String> = query

    /**
     * Collects the Rx subscriptions so that onCleared can dispose of all of them at once.
     */
    @JvmField val disposables = io.reactivex.disposables.CompositeDisposable()
    @JvmField var currentIndex = -1
    @JvmField var pageIndex = 0
    @JvmField var isPlaying = false
    @JvmField var presenter: RadioPresenter? = null
    @JvmField var currentFilter: IssueBuyingRequest? = null
    @JvmField var isLoading = false
    @JvmField var sourceUrl = ""

    val connectedState by lazy {
        serviceConnection.isConnected
    }

    /**
     * If the controller is null on first access, the result is null, and that null is kept for
     * every later call to getController.
     */
    val controllerLazy by lazy {
        serviceConnection.controller?.transportControls
    }

    val pendingState by lazy {
        serviceConnection.ttsCheckEvent
    }
    val playingState by lazy {
        serviceConnection.languageInstallEvent
    }

    /**
     * Its onChildrenLoaded ignores the results. The callback is one stored instance so that
     * onCleared can pass the same object to unsubscribe.
     */
    private val childrenCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}
    }

    /**
     * Runs in this order: dispose subscriptions, disconnect the browser, stop playback if a
     * controller exists, unsubscribe the callback, clear the helper, then release the presenter if
     * one is set.
     */
    override fun onCleared() {
        disposables.dispose()
        val mediaBrowser = serviceConnection.browser
        mediaBrowser.disconnect()
        val mediaController = serviceConnection.controller
        mediaController?.transportControls?.stop()
        serviceConnection.browser.unsubscribe("parentId", childrenCallback)
        readingMapHelper.clear()
        presenter?.release()
    }

    fun getController(): MediaControllerCompat.TransportControls? {
        return controllerLazy
    }

    /**
     * Only reads isPlaying and never changes it, so the flag must be updated elsewhere. When there
     * is no controller, neither branch does anything.
     */
    fun togglePlayback() {
        if (isPlaying) {
            getController()?.pause()
        } else {
            getController()?.play()
        }
    }
}
