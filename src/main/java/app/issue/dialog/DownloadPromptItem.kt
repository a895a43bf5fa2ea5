/*
 * Opens a catalog item's issue, first offering, a limited number of times per period, to turn on
 * automatic downloads for titles the user has no subscription to. openIssue chooses between
 * opening at once, showing the download prompt, and showing a no-connection notice. The prompt's
 * buttons are listener classes that call downloadIssue and then openIssueNow once the download
 * completes; on error the same callback goes to the error dialog. The throttle state lives in
 * shared preferences under three keys: a permanent opt-out flag, a show counter and the time of
 * the last showing, written by openIssue and PromptClickListener.
 */
package app.issue.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import app.article.share.LibraryHelper
import app.torsatra.ArticleNavigatorDispatcher
import app.torsatra.BaseReaderActivity
import app.ixnotor.service.SubscriptionManager
import app.catalog.sync.Publication
import app.core.dialogs.Newspaper
import app.di.ServiceLocator
import app.features.NewsApi
import app.mylibrary.CollectionArgs.ArticleShareRequest
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.Document
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Adds the prompt to NewspaperItem. openInReader sends openIssueNow to fetch-and-open when
 * supplements are requested, autoDownloadAllowed gates the prompt, and useServiceName decides
 * whether the service name is passed when opening by date.
 */
open class DownloadPromptItem(
    newspaper: Newspaper,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbSize: Int,
    thumbBodyHeight: Int,
    private val openInReader: Boolean,
    private val autoDownloadAllowed: Boolean,
    private val useServiceName: Boolean,
    mode: NewspaperFilter.Mode
) : NewspaperItem(newspaper, subscription, baseUrl, thumbSize, thumbBodyHeight, mode) {

    override fun openIssue(context: Context, withSupplements: Boolean) {
        val theme = R.style.Theme_Pressreader_Info_Dialog_Alert
        val contextThemeWrapper = ContextThemeWrapper(context, theme)
        // True only when My Library holds an entry for this cid and issue date whose isPreviewOnly
        // is true; a missing entry yields null, which is not equal to true, so the online path is
        // taken.
        val isIssueOffline = ServiceLocator.getInstance().myLibraryCatalog.findByCidAndDate(
            newspaper.cid, newspaper.issueDate
        )?.isPreviewOnly == true

        if (isIssueOffline) {
            openIssueNow(context, withSupplements)
        } else {
            // Without a connection the issue is not opened; the else branch only shows an
            // informational dialog.
            if (NewsApi.isNetworkConnected()) {
                val service = ServiceLocator.getInstance().serviceManager.currentService
                // The prompt needs a current service because the subscription lookup and every
                // download listener take it; without one, or when auto-download is disallowed, the
                // issue opens directly.
                if (autoDownloadAllowed && service != null) {
                    // True only when this cid has no subscription on the service, the user has not
                    // opted out, and the counter is below the build's limit; a true result also
                    // uses up one showing.
                    val showDownloadPrompt =
                        if (SubscriptionManager.findSubscription(newspaper.cid, service) == null) {
                            with(ServiceLocator.getInstance().userSettings) {
                                if (!prefs.getBoolean(
                                        "autodownload_prompt_dont_show", false
                                    )
                                ) {
                                    // The prompt is shown a limited number of times per period of days;
                                    // the counter is reset once the period has passed.
                                    with(appSettings.oemBuildParams) {
                                        val showTimesCount =
                                            autodownloadPromptCount
                                        with(prefs) {
                                            val showTimesPeriod =
                                                autodownloadPromptDaysDelay
                                            val currentTime = System.currentTimeMillis()
                                            val lastTime =
                                                getLong(
                                                    "autodownload_prompt_shown_date",
                                                    0
                                                )
                                            // Resets the counter once the period, converted from
                                            // days to milliseconds, has passed since the last
                                            // showing. Example: with a 7-day period and a last
                                            // showing at T, the reset happens at T + 604800000 ms
                                            // or later. A first run reads 0 as the last time, so
                                            // it resets at once, and a period of 0 resets on every
                                            // call.
                                            if (currentTime >= showTimesPeriod * 86400000L + lastTime)
                                                edit().putInt("autodownload_prompt_shown_times", 0).apply()

                                            val shownTimes =
                                                getInt("autodownload_prompt_shown_times", 0)
                                            // Storing both the new count and the current time
                                            // restarts the period from this showing, so the window
                                            // runs from the latest prompt. Example: with a limit
                                            // of 3, the third showing stores 3 and later calls
                                            // return false until the period passes.
                                            if (shownTimes < showTimesCount) {
                                                edit().putInt(
                                                    "autodownload_prompt_shown_times",
                                                    shownTimes + 1
                                                ).apply()
                                                edit()
                                                    .putLong(
                                                        "autodownload_prompt_shown_date",
                                                        currentTime
                                                    )
                                                    .apply()
                                                true
                                            } else false
                                        }
                                    }
                                } else false
                            }
                        } else false

                    if (showDownloadPrompt) {
                        val hasSupplements = newspaper.hasSupplements()
                        // Reads the counter after the increment above, so this is true on the
                        // showing that reaches the limit. Example: with a limit of 3, the first
                        // two prompts offer Maybe later and the third offers Don't show this
                        // again.
                        val dontShowAgainLabel = with(ServiceLocator.getInstance().userSettings) {
                            appSettings.oemBuildParams.autodownloadPromptCount
                                .let {
                                    prefs.getInt(
                                        "autodownload_prompt_shown_times", 0)
                                        .let { shownTimes ->
                                            shownTimes >= it
                                        }
                                }
                        }

                        AlertDialog.Builder(contextThemeWrapper).let { builder ->
                            builder.setTitle(R.string.auto_download_new_issues_question)
                            builder.setMessage(R.string.new_issues_will_be_automatically_downloaded)
                            // Titles with supplements get two download choices: a neutral button
                            // that includes supplements and a positive one for the main title
                            // only. Other titles get a single auto-download button.
                            if (hasSupplements) {
                                builder.setNeutralButton(
                                    R.string.main_title_and_supplements,
                                    SupplementsClickListener(
                                        this,
                                        contextThemeWrapper,
                                        service,
                                        context,
                                        withSupplements
                                    )
                                )
                                builder.setPositiveButton(
                                    R.string.main_title_only,
                                    MainTitleOnlyClickListener(
                                        this,
                                        contextThemeWrapper,
                                        service,
                                        context,
                                        withSupplements
                                    )
                                )
                            } else {
                                builder.setPositiveButton(
                                    R.string.auto_download,
                                    AutoDownloadClickListener(
                                        this,
                                        contextThemeWrapper,
                                        service,
                                        context,
                                        withSupplements
                                    )
                                )
                            }
                            // Both negative buttons open the issue without downloading; only the
                            // one on the last allowed showing also stores the opt-out.
                            if (dontShowAgainLabel) {
                                builder.setNegativeButton(
                                    R.string.dont_show_this_again,
                                    PromptClickListener(
                                        true, this, context, withSupplements
                                    )
                                )
                            } else {
                                builder.setNegativeButton(
                                    R.string.maybe_later,
                                    PromptClickListener(false, this, context, withSupplements)
                                )
                            }
                        }.show()

                        // Returning here leaves opening the issue to whichever button is pressed.
                        return
                    }
                }

                openIssueNow(context, withSupplements)
            } else {
                AlertDialog.Builder(contextThemeWrapper).let { builder ->
                    builder.setTitle(R.string.error_no_internet_connection)
                    builder.setMessage(R.string.offline_item_click_promt)
                    builder.setPositiveButton(
                        R.string.btn_ok,
                        DismissClickListener
                    )
                }.show()
            }
        }
    }

    /**
     * Negative button handler: dismisses the dialog, stores the opt-out flag that openIssue checks
     * when dontShowAgain is set, and opens the issue in both cases.
     */
    internal class PromptClickListener(
        private val dontShowAgain: Boolean,
        private val downloadPromptItem: DownloadPromptItem,
        private val context: Context,
        private val withSupplements: Boolean
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            if (dontShowAgain) {
                dialog.dismiss()
                with(ServiceLocator.getInstance().userSettings) {
                    with(prefs) {
                        edit()
                            .putBoolean(
                                "autodownload_prompt_dont_show",
                                true
                            )
                            .apply()
                    }
                }
                downloadPromptItem.openIssueNow(context, withSupplements)
            } else {
                dialog.dismiss()
                downloadPromptItem.openIssueNow(context, withSupplements)
            }
        }
    }

    /**
     * Opens the issue with no prompt. With openInReader and supplements requested, LibraryHelper
     * gets a request for this cid and date with open and download both set. Otherwise a
     * Document-type publication opens in the document reader, and any other item opens by date
     * through the router. If no host or router is found for the context, nothing happens.
     */
    open fun openIssueNow(context: Context, withSupplements: Boolean) {
        if (openInReader && withSupplements) {
            ArticleNavigatorDispatcher.findNavigationHost(context)?.let {
                LibraryHelper.openOrFetchIssue(
                    it,
                    ArticleShareRequest(NewspaperInfo().apply {
                        cid = newspaper.cid
                        issueDate = newspaper.issueDate
                    }).apply {
                        open = true
                        download = true
                    },
                    null
                )
            }
        } else {
            if ((newspaper as Publication).type == Publication.PublicationType.Document) {
                // Requires newspaper to be a Publication, the context to be a BaseReaderActivity,
                // the cid to parse as an integer and the title to be non-null. Reading direction
                // becomes the string RTL or LTR from rightToLeft.
                LibraryHelper.openDocument(
                    context as BaseReaderActivity, Document(
                        Integer.parseInt(newspaper.cid), newspaper.title!!, null,
                        if ((newspaper as Publication).rightToLeft) "RTL" else "LTR",
                        null, null, null
                    )
                )
            } else {
                ArticleNavigatorDispatcher.findRouter(context)?.let {
                    // serviceName is passed only when the item was built with useServiceName;
                    // otherwise null is sent.
                    ServiceLocator.getInstance().navigator.openIssueOnDate(
                        it,
                        newspaper.cid,
                        if (useServiceName) newspaper.serviceName else null,
                        newspaper.issueDate,
                    )
                }
            }
        }
    }

    /**
     * Holds no state, so one instance serves every no-connection dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Main-title button: downloads without supplements, then opens the issue with the
     * withSupplements value openIssue received, not the one used for the download.
     */
    private class MainTitleOnlyClickListener(
        private val downloadPromptItem: DownloadPromptItem,
        private val themedContext: ContextThemeWrapper,
        private val service: Service,
        private val context: Context,
        private val withSupplements: Boolean
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            downloadIssue(downloadPromptItem, themedContext, service, withSupplements = false) {
                downloadPromptItem.openIssueNow(context, withSupplements)
            }
        }
    }

    /**
     * Sole download button for titles without supplements; it behaves like
     * MainTitleOnlyClickListener.
     */
    private class AutoDownloadClickListener(
        private val downloadPromptItem: DownloadPromptItem,
        private val themedContext: ContextThemeWrapper,
        private val service: Service,
        private val context: Context,
        private val withSupplements: Boolean
    ) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            downloadIssue(downloadPromptItem, themedContext, service, withSupplements = false) {
                downloadPromptItem.openIssueNow(context, withSupplements)
            }
        }
    }

    /**
     * Neutral button: downloads with supplements, then opens the issue as the other listeners do.
     */
    private class SupplementsClickListener(
        private val downloadPromptItem: DownloadPromptItem,
        private val themedContext: ContextThemeWrapper,
        private val service: Service,
        private val context: Context,
        private val withSupplements: Boolean
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            downloadIssue(downloadPromptItem, themedContext, service, withSupplements = true) {
                downloadPromptItem.openIssueNow(context, withSupplements)
            }
        }
    }

    companion object {
        /**
         * Refreshes subscriptions for the item's cid on the given service and passes
         * withSupplements through. On success the handler runs onComplete; on error it builds a
         * DownloadErrorDialog with the same settings and hands it the item and the same onComplete
         * through showWarning.
         */
        @JvmStatic fun downloadIssue(
            downloadPromptItem: DownloadPromptItem,
            context: Context,
            service: Service,
            withSupplements: Boolean,
            onComplete: () -> Unit
        ) {
            SubscriptionManager.refreshSubscriptions(
                downloadPromptItem.newspaper.cid,
                false,
                true,
                withSupplements,
                service,
                object : WizardCompleteHandler {
                    override fun onDownloadComplete() {
                        onComplete()
                    }

                    override fun onDownloadError(isManual: Boolean) {
                        with(
                            DownloadErrorDialog(
                                context,
                                service,
                                withSupplements,
                                isManual,
                                downloadPromptItem.newspaper.cid
                            )
                        ) {
                            showWarning(
                                downloadPromptItem,
                                onComplete
                            )
                        }
                    }
                }
            )
        }
    }
}
