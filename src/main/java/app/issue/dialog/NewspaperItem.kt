/*
 * Wraps an issue item for list display. It derives a thumbnail URL, formatted dates, the title, an
 * access badge and a download-or-open action. Subclasses must implement openIssue and may override
 * the thumbnail, the action button, the badge and the bitmap transform. Title and smart flag are
 * read lazily from newspaper once, so reassigning newspaper afterwards does not change them.
 */
package app.issue.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.text.format.DateFormat
import app.article.actions.smartflow.SmartFlowConfig
import app.article.share.LibraryHelper
import app.torsatra.BaseReaderActivity
import app.core.dialogs.Newspaper as IssueItem
import app.di.ServiceLocator
import app.mylibrary.CollectionArgs
import app.pdf.Dimens
import app.pdf.glide.GlideThumbnailUrl
import com.bumptech.glide.load.model.GlideUrl
import app.catalog.sync.Publication as Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.text.SimpleDateFormat
import java.util.Locale

abstract class NewspaperItem(@JvmField
                             var newspaper: IssueItem,
                             @JvmField val subscription: io.reactivex.disposables.CompositeDisposable,
                             @JvmField val baseUrl: String,
                             @JvmField val thumbWidth: Int, @JvmField val maxHeight: Int, val filterMode: NewspaperFilter.Mode) {

    /**
     * Read once at construction. It gates the Free badge in getAccessStatus.
     */
    val smartEnabled = ServiceLocator.getInstance().getAppSettings().oemBuildParams.showFreeIcon
    open val actionButton: DownloadStateTracker
        get() {
            // Each access builds a new tracker. A tap while downloading marks the item downloaded,
            // and a tap in the cloud state resets its download state. Any other state opens or
            // fetches the issue.
            val result = DownloadStateTracker(newspaper, subscription) { activity: Activity, state: DownloadStateTracker.DownloadState ->
                if (state.status == NewspaperDownloadProgress.Status.Downloading) {
                    state.item?.markDownloaded()
                } else if (state.status == NewspaperDownloadProgress.Status.Cloud) {
                    state.item?.resetDownloadState(false)
                } else {
                    val newspaperInfo = NewspaperInfo()
                    with(newspaperInfo) {
                        cid = newspaper.cid
                        issueDate = newspaper.issueDate
                        region = newspaper.serviceName
                        kind = Newspaper.parseSchedule(newspaper.schedule)
                    }
                    // The activity must be a BaseReaderActivity, or the cast throws.
                    LibraryHelper.openOrFetchIssue(activity as BaseReaderActivity, CollectionArgs.ArticleShareRequest(newspaperInfo), null)
                }
            }
            return result
        }

    /**
     * Checks run in order: a preview URL wins; document publications then use the smart-flow
     * thumbnail base plus the document path; all others get a built query. For cid "c1", no issue
     * date, issueVersion 2, no expunge version and a zero width, the query is
     * "?cid=c1&page=1&v=2".
     */
    open fun getThumbnailUrl(): Any {
        if (newspaper.previewUrl != null) {
            return GlideUrl(newspaper.previewUrl)
        }
        if (newspaper is Newspaper && (newspaper as Newspaper).publicationType === Newspaper.PublicationType.Document) {
            val publicationDownloadInfo = SmartFlowConfig.getInstance().value
            // Throws if the smart-flow config has no value.
            val url = String.format("%s%s", publicationDownloadInfo!!.thumbnailBaseUrl, (newspaper as Newspaper).documentPath)
            return GlideThumbnailUrl.thumbnail(url, "?${newspaper.cid}")
        }
        val originalItem = (newspaper as? Newspaper)?.nightEdition

        // The night edition replaces the item unless it is absent or the filter shows latest issue
        // dates.
        val item =
                if (originalItem == null || filterMode == NewspaperFilter.Mode.LatestIssueDates) newspaper
                else originalItem

        val args = StringBuilder("?cid=${item.cid}")
        args.append("&page=").append(1)
        if (item.issueDate != null) {
            args.append("&date=").append(DATE_FORMAT.format(item.issueDate))
        }
        args.append("&v=").append(item.issueVersion)
        if (!TextUtils.isEmpty(item.expungeVersion)) {
            args.append("&ver=").append(item.expungeVersion)
        }
        // Width is added only when positive, after normalizeWidth.
        if (thumbWidth > 0) {
            args.append("&width=").append(Dimens.normalizeWidth(thumbWidth))
        }
        return GlideThumbnailUrl.thumbnail(baseUrl, args.toString())
    }

    /**
     * Returns an empty string for a missing date. Otherwise it returns the full month and year, or
     * the short weekday, a comma and the device's medium date.
     */
    fun formatIssueDate(isMonthYearOnly: Boolean): String {
        val issueDate = newspaper.issueDate ?: return ""
        return if (isMonthYearOnly) {
            SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(issueDate)
        } else SimpleDateFormat("EEE", Locale.getDefault()).format(issueDate) + ", " +
                DateFormat.getMediumDateFormat(ServiceLocator.getInstance().context).format(issueDate)
    }

    open fun isSmartEnabled(): Boolean = smartProvider.value

    /**
     * Sample-issue cids take precedence. Free needs a free issue, the OEM free flag and no active
     * hotzone, which requires both the active flag and the last status. New is never returned
     * here.
     */
    open fun getAccessStatus(): ItemBadge {
        val hotzoneController = ServiceLocator.getInstance().getHotzoneController()
        val hotzoneActive = hotzoneController.active && hotzoneController.lastStatus.isActive()
        if (ServiceLocator.getInstance().getAppSettings().oemBuildParams.sampleIssuesCids.contains(newspaper.cid)) {
            return ItemBadge.SampleIssue
        } else if (newspaper.isFree && smartEnabled && !hotzoneActive) {
            return ItemBadge.Free
        }
        return ItemBadge.None
    }

    open fun transformBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    /**
     * A null title becomes an empty string.
     */
    val titleProvider = lazy {
        newspaper.title ?: ""
    }
    val title: String
        get() = titleProvider.value

    open fun createActionButton(): DownloadStateTracker = actionButton

    private val smartProvider = lazy {
        newspaper.enableSmart
    }

    abstract fun openIssue(activity: Context, animated: Boolean)
    enum class ItemBadge {
        None, Free, SampleIssue, New
    }

    companion object {
        @SuppressLint("SimpleDateFormat")
        val DATE_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.US)
        val NULL_INSTANCE: NewspaperItem? = null
    }
}
