/*
 * Checks whether a downloaded library item may still be opened offline and, when its license looks
 * expired, renews it from the server before granting access. checkAccessPermission decides from
 * the item's stored expiration date and a saved high-water mark of device time that saveLastTime
 * keeps and getLastTime reads. Renewal runs as an RxJava Single: a blocking request on the io
 * scheduler rewrites and persists the item, then a handler on the main thread either grants
 * access, starts an order flow for a still-expired issue, or shows the server's error. isExpired
 * repeats the same two tests after renewal.
 */
package app.core.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.account.rpc.HttpRequestHelper
import app.di.ServiceLocator
import app.features.NewsApi
import app.library.sync.MyLibraryItem
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.logging.AppLog
import app.progress.dialog.ContextErrorTransformer
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable
import kotlin.math.max

object LicenseChecker {

    /** Handles the renew result; onRetry runs the check again once an order for the issue went through. */
    abstract class ErrorHandler(@JvmField val onRetry: () -> Unit) : BiConsumer<MyLibraryItem?, Throwable?>

    /**
     * Runs as a side effect before the subscriber sees the error, so the error still reaches the
     * handler below.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            AppLog.error("checkAccessPermission", throwable);
        }
    }

    /**
     * Stateless, so one shared instance serves every offline-expired dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialogInterface: DialogInterface,
            i: Int
        ) {
            dialogInterface.dismiss();
        }
    }

    /**
     * The outcome comes through callbacks, not a return value: onPermissionGranted runs
     * synchronously when no check is needed, or later on the main thread after a renewal. When
     * access is refused, it is not called at all.
     */
    @JvmStatic
    fun checkAccessPermission(
        activity: Activity,
        disposable: CompositeDisposable?,
        newspaper: Newspaper,
        onPermissionGranted: () -> Unit
    ) {
        // Only library items are checked; for any other Newspaper the method returns without
        // calling onPermissionGranted.
        if (newspaper is MyLibraryItem) {
            if (ServiceLocator.getInstance().appConfiguration.myLibrary.supportOfflineReading) {
                // publishDate holds the license expiration date, so a date in the past means a
                // renewal is needed; a null date counts as not expired here.
                var needCheckExpirationDate =
                    newspaper.publishDate?.before(
                        Calendar.getInstance().time
                    ) ?: false

                // The saved time is the latest time ever recorded, so a value ahead of now means
                // the clock went backwards. For example, saved 1,000 and now 900 gives 1,000 >
                // 900, which forces a check even for an unexpired date.
                needCheckExpirationDate =
                    needCheckExpirationDate || getLastTime(activity) > System.currentTimeMillis();

                if (needCheckExpirationDate) {
                    // With no network the license cannot be renewed, so the user gets a dialog and
                    // access is refused.
                    if (NewsApi.isNetworkConnected()) {
                        // Runs on the io scheduler, so the network call and the database write
                        // stay off the main thread.
                        val task = Callable<MyLibraryItem> {
                            // Reads the server's expiration date as UTC with milliseconds; the
                            // trailing Z is matched as a literal, not as a zone.
                            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                            df.timeZone = TimeZone.getTimeZone("UTC");

                            val httpRequestHelper =
                                HttpRequestHelper(
                                    "renew-download-license",
                                    false,
                                    true
                                );
                            val issueItemDate = NewsApi.getIssueDateFormat().format(newspaper.issueDate ?: "");

                            // The request identifies the issue by its CID and its formatted issue
                            // date.
                            httpRequestHelper.extraXml =
                                "<CID>" +
                                newspaper.cid +
                                "</CID>" +
                                "<issueDate>" +
                                issueItemDate +
                                "</issueDate>";
                            httpRequestHelper.send(
                                ServiceLocator.getInstance().serviceManager.getService(newspaper.serviceName)
                            );

                            // The response is read right after send returns. Any exception thrown
                            // from here on ends the Single with an error instead of an item.
                            val response = httpRequestHelper.response;

                            val expirationDate = response.getChild("expiration-date");
                            val maxScreenshot = response.getChild("max-screenshot");
                            val enableTTS = response.getChild("TTS-enable");

                            // A date that does not match the format throws and fails the renewal.
                            // Below, a flag whose text is not a number leaves the stored value as
                            // it was.
                            newspaper.publishDate = df.parse(expirationDate.text);
                            // 0 when the server allows screenshots, else 1
                            maxScreenshot.text.toIntOrNull()?.let { max ->
                                newspaper.pendingPage = if (max > 0) {
                                    0
                                } else {
                                    1
                                };
                            };

                            // 0 when the server enables text-to-speech, else 1
                            enableTTS.text.toIntOrNull()?.let { enable ->
                                newspaper.soundDisabled = if (enable > 0) {
                                    0
                                } else {
                                    1
                                };
                            };

                            // The item is persisted before it is emitted, so the database already
                            // holds the new expiration date when the handler runs.
                            MyLibraryItemDbAdapter.updateItem(newspaper);

                            return@Callable newspaper
                        };

                        // The BiConsumer subscriber gets either the item with a null error or a
                        // null item with the error. Its onRetry reruns the whole check with the
                        // same arguments.
                        val subscription = Single.fromCallable(task)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(ContextErrorTransformer<MyLibraryItem>(activity))
                            .doOnError(ErrorLogger)
                            .subscribe(object : ErrorHandler({ checkAccessPermission(activity, disposable, newspaper, onPermissionGranted) }) {
                                override fun accept(libItem: MyLibraryItem?, error: Throwable?) {
                                    // Captured so that the order callback can reach this handler
                                    // and its onRetry.
                                    val consumer = this
                                    libItem?.let {
                                        // Re-tests the renewed date: if the server still returned
                                        // a past date, or the clock was set back, the user is sent
                                        // to the order flow instead of being granted access.
                                        if (isExpired(libItem, activity)) {
                                            // The order helper is set up for the same issue and
                                            // service before loading starts.
                                            ServiceLocator.getInstance()
                                                .createOrderHelper(activity)
                                                .apply {
                                                    state.issueId = newspaper.cid
                                                    state.issueDate = IssueDateInfo(newspaper.issueDate)
                                                    state.service = ServiceLocator.getInstance()
                                                        .serviceManager.getService(libItem.serviceName);
                                                    callback = CallbackResultListener(
                                                        this@LicenseChecker,
                                                        consumer,
                                                        libItem,
                                                        error
                                                    );
                                                }.startLoading();
                                        } else {
                                            onPermissionGranted();
                                        }
                                    }
                                    error?.let { throwable ->
                                        AppLog.error("checkAccessPermission", throwable);
                                        // Only a ResponseException with a non-empty message is
                                        // shown to the user; every other error is only logged.
                                        if (throwable is ResponseException &&
                                            throwable.message?.isNotEmpty() == true) {
                                            AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                                .apply {
                                                    setMessage(throwable.message)
                                                    setPositiveButton(R.string.btn_ok) { dialog, _ ->
                                                        dialog.dismiss()
                                                    }
                                                }.show()
                                        }
                                    }
                                }
                            })

                        // When disposable is null, the subscription is not tracked and keeps
                        // running until the Single finishes.
                        disposable?.add(subscription);
                    } else {
                        AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            .apply {
                                setMessage(R.string.read_expired_offline)
                                setPositiveButton(R.string.btn_ok, DismissListener)
                            }.show()
                    }
                } else {
                    // The license has not expired and the clock looks sane, so no server call is
                    // made.
                    onPermissionGranted();
                }
            } else {
                // Without offline-reading support there is no license to check.
                onPermissionGranted();
            }
        }
    }

    /**
     * Same two tests as the entry check, applied to the given item after it has been renewed.
     */
    fun isExpired(libItem: MyLibraryItem, context: Context): Boolean {
        libItem.publishDate?.let { date ->
            val after = date.before(Calendar.getInstance().time);

            return after || getLastTime(context) > System.currentTimeMillis();
        };

        // a saved time later than now means the device clock was set back
        return getLastTime(context) > System.currentTimeMillis();
    }

    /**
     * Stores the larger of the saved time and now, so the value never decreases. With 1,000 saved
     * and the clock at 900, 1,000 stays, which lets a later rollback be detected.
     */
    @JvmStatic
    fun saveLastTime(context: Context) = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
        .edit()
        .apply {
            putLong(
                "_",
                max(
                    getLastTime(context),
                    System.currentTimeMillis()
                )
            );
        }.apply();

    /**
     * With nothing saved, this returns the current time, which is never ahead of a later
     * System.currentTimeMillis(), so a fresh install passes the rollback test.
     */
    fun getLastTime(context: Context) =
        context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong(
            "_",
            System.currentTimeMillis()
        )
}
