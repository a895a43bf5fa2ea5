/*
 * Holds the state of one issue screen and publishes it through Rx subjects that views observe.
 * newspaper and result are lateinit and must be set before attachActivity, because it immediately
 * calls updateDownloadState, postRefresh and updateGroupItem, which all read them. attachActivity
 * puts a library controller into dialogState, and that controller's setBusy and the group
 * callback's onGroupSelected both call back into updateDownloadState. Catalog changes therefore
 * flow into groupState, busyState and downloadState. openIssue uses the same controller to reset
 * or fetch the issue, then refreshes those states.
 */
package app.catalog.viewmodel

import android.app.Application
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.lifecycle.AndroidViewModel
import app.torsatra.BaseReaderActivity
import app.catalog.filter.AllFilterCatalog
import app.catalog.issues.LatestIssuesRepository
import app.catalog.sync.Publication
import app.core.dialogs.OrderHelper
import app.di.ServiceLocator
import app.download.DownloadDialogState
import app.features.NewsApi
import app.mylibrary.CollectionArgs
import app.mylibrary.LibraryGroupItem
import app.mylibrary.MyLibraryController
import app.mylibrary.ResetIssueRunnable
import app.library.groupview.LibraryGroupCallback
import app.article.share.LibraryHelper.openOrFetchIssue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.State as StateEnum
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale

class IssueViewModel(application: Application) : AndroidViewModel(application) {
    val dialogState: DownloadDialogState = DownloadDialogState()
    lateinit var newspaper: Publication
    lateinit var result: OrderHelper.OrderState
    @JvmField var title: String = ""

    var pageWidth: Int = 0
    var pageHeight: Int = 0

    val loadingState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val favoriteState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    @JvmField val visibleState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    var downloadingState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val busyState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val groupState: BehaviorSubject<LibraryGroupItem> = BehaviorSubject.create()
    val downloadState: BehaviorSubject<StateEnum> = BehaviorSubject.create()
    val reloadState: BehaviorSubject<Boolean> = BehaviorSubject.create()
    @JvmField val urlEvents: PublishSubject<String> = PublishSubject.create()
    val dateEvents: PublishSubject<IssueDateInfo> = PublishSubject.create()

    val subscriptions = CompositeDisposable()
    @JvmField val rateLimiter = LatestIssuesRepository(24)

    /** The repository, for callers that reach it through a getter. */
    fun getRateLimiter(): LatestIssuesRepository = rateLimiter

    @JvmField var disposable: Disposable? = null

    /**
     * Passed with each group item to the controller's cache in updateGroupItem.
     * getMyLibraryGroupItem reads groupState with !!, so it throws if called before
     * updateGroupItem has emitted an item.
     */
    private val callbacks = object : LibraryGroupCallback {
        override fun onGroupSelected() {
            updateDownloadState()
            postRefresh()
        }

        override fun getMyLibraryGroupItem(): LibraryGroupItem {
            return groupState.value!!
        }
    }

    /**
     * Disposes the single tracked disposable and nulls it, then empties the repository and the
     * subscription bag.
     */
    override fun onCleared() {
        disposable?.let {
            it.dispose()
            disposable = null
        }

        rateLimiter.clearAll()
        subscriptions.clear()
    }

    /**
     * Uses the title and page size held here; the caller supplies and owns the disposable bag.
     */
    fun createIssueAction(subscription: CompositeDisposable): AllFilterCatalog {
        return AllFilterCatalog(newspaper, subscription, title, pageWidth, pageHeight)
    }

    /**
     * Joins the locale's short weekday name, a comma and a space, and the device's medium date
     * format, all taken from newspaper.issueDate.
     */
    fun getDateText(): String {
        val day = SimpleDateFormat("EEE", Locale.getDefault())

        return StringBuilder()
                .append(day.format(newspaper.issueDate))
                .append(", ")
                .append(DateFormat.getMediumDateFormat(getApplication<Application>()).format(newspaper.issueDate))
                .toString()
    }

    fun postRefresh() {
        reloadState.onNext(true)
    }

    /**
     * Each call creates a new controller whose setBusy ignores its argument and only re-reads the
     * catalog entry and the download state. Any stored controller is disposed unless it equals the
     * new one, and is then replaced.
     */
    fun attachActivity(baseActivity: BaseReaderActivity) {
        val controller = object : MyLibraryController(baseActivity) {
            override fun setBusy(value: Boolean) {
                updateGroupItem()
                updateDownloadState()
            }
        }
        dialogState.controller?.let {
            if (it != controller) {
                it.dispose()
            }
        }
        dialogState.controller = controller

        updateDownloadState()
        postRefresh()
        updateGroupItem()
    }

    /**
     * Wraps whatever the lookup for result's issue id and date returns, emits it, and registers it
     * with the current controller, if there is one.
     */
    fun updateGroupItem() {
        val item = ServiceLocator.getInstance().myLibraryCatalog.findByCidAndDate(result.issueId, result.issueDate.date)
        val groupItem = LibraryGroupItem(item)
        groupState.onNext(groupItem)
        dialogState.controller?.addToCache(groupItem, callbacks)
    }

    /**
     * Does nothing without a controller. Type 2 on a stored (non-zero rowId), already read,
     * unlocked, non-preview entry either stops the entry's download state if it is downloading, or
     * asks the activity to confirm a ResetIssueRunnable. Otherwise, with a known date, it sends a
     * fetch request where openOnReady holds only if requested and type is not 2, and auto-start
     * holds only for type 0. With no date nothing is requested, but the refreshes at the end still
     * run.
     */
    fun openIssue(type: Int, openOnReady: Boolean) {
        val controller = dialogState.controller ?: return
        val issue = newspaper
        val newspaperDate = result.issueDate.date
        val service = result.service
        val includeSupplements = result.includeSupplements

        val item = if (newspaperDate == null) {
            null
        } else {
            ServiceLocator.getInstance().myLibraryCatalog.findByCidAndDate(issue.cid, newspaperDate)
        }

        if (type == 2 && item != null && item.rowId != 0L && !item.isUnread && (!item.isLocked && !item.isPreviewOnly)) {
            if (item.isDownloading) {
                item.updateDownloadState(false)
            } else {
                val activity = controller.context
                val callback = ResetIssueRunnable(controller, item)
                activity.confirmAction(callback, item)
            }
        } else if (newspaperDate != null) {
            val info = NewspaperInfo().apply {
                this.cid = issue.cid
                this.issueDate = newspaperDate
                this.region = service?.name
                this.kind = issue.scheduleType
            }

            val activity = controller.context
            val request = CollectionArgs.ArticleShareRequest(info).apply {
                this.openOnReady = openOnReady && type != 2
                this.isAutoStart = type == 0
                this.includeSupplements = includeSupplements
            }
            openOrFetchIssue(activity, request, null)
        }

        postRefresh()
        updateDownloadState()
    }

    /**
     * Sets busy first, then maps the catalog entry to a state. A missing or locked entry gives
     * Cloud only when its key is pending, and None otherwise. A preview-only entry gives Ready, an
     * entry without the download flag gives Downloading, and any other entry gives Cloud. Busy is
     * cleared only in the Downloading case, and only when there is no group item or the group item
     * is unlocked, unflagged and mobile data is not allowed. In every other case busyState stays
     * true.
     */
    fun updateDownloadState() {
        busyState.onNext(true)

        val item = ServiceLocator.getInstance().myLibraryCatalog.findByCidAndDate(result.issueId, result.issueDate.date)
        val state = when {
            item == null || item.isLocked -> {
                val cid = result.issueId
                val date = result.issueDate.date

                if (TextUtils.isEmpty(cid) || date == null) {
                    StateEnum.None
                } else {
                    // The issue id is followed directly by the date in dialogState.dateFormat,
                    // with no separator. This string must match the entries in pendingKeys
                    // exactly.
                    val key = StringBuilder()
                            .append(cid)
                            .append(dialogState.dateFormat.format(date)).toString()
                    if (dialogState.pendingKeys.contains(key))
                        StateEnum.Cloud
                    else
                        StateEnum.None
                }
            }
            item.isPreviewOnly -> StateEnum.Ready
            !item.isDownloadFlagSet -> StateEnum.Downloading
            else -> StateEnum.Cloud
        }

        if (state == StateEnum.Downloading) {
            val libraryItem = groupState.value?.item
            if (libraryItem == null) {
                busyState.onNext(false)
            } else {
                if (!libraryItem.isLocked && !libraryItem.isDownloadFlagSet && !NewsApi.isMobileDataAllowed()) {
                    busyState.onNext(false)
                }
            }
        }

        downloadState.onNext(state)
    }

    fun setVisible(isVisible: Boolean) {
        visibleState.onNext(isVisible)
    }

    fun updateFavoriteState() {
        favoriteState.onNext(result.skipMessages)
    }
}
