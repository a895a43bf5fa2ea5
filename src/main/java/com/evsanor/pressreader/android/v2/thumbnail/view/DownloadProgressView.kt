/*
 * Shows one issue's download state as a tinted icon and a progress bar, and lets a tap on the icon
 * act on that state. bind stores a DownloadStateTracker, drops the previous tracker's subscription
 * and wires the click. refreshState subscribes to the tracker's state stream and, on each
 * emission, redraws the icon's image, size and tint and the progress value. The subscription
 * starts in bind when the view is already attached, otherwise in onAttachedToWindow, and
 * onDetachedFromWindow drops it, so updates flow only while the view is attached.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.torsatra.BaseNavigator
import app.library.sync.MyLibraryItem
import app.issue.dialog.DownloadStateTracker
import app.features.NewsApi
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DownloadProgressView : FrameLayout {
    val disposables = CompositeDisposable()
    private lateinit var progressBar: ProgressBar
    private lateinit var stateIcon: ImageView
    var model: DownloadStateTracker? = null
    /**
     * Holds a colour resource id, not a colour value, and is resolved on every state emission, so
     * a change shows at the next emission.
     */
    var buttonColor = R.color.publications_issue_download_button

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: DownloadStateTracker) {
        // Nulling the model and clearing the disposables first stops the previous tracker's
        // updates from restyling this view once it shows a new one.
        this.model = null
        disposables.clear()

        this.model = model
        // The listener reads this.model at tap time rather than the bind argument, so it follows
        // later rebinds, and nothing happens when no activity is found.
        stateIcon.setOnClickListener { v: View? ->
            this.model?.let {
                BaseNavigator.findActivity<android.app.Activity>(context)?.let { activity ->
                    it.onClick(activity, it.state.value!!)
                }
            }
        }

        // Before attachment the subscription is left to onAttachedToWindow, so it is not made
        // twice.
        if (ViewCompat.isAttachedToWindow(this)) {
            refreshState()
        }
    }

    private fun refreshState() {
        model?.let {
            // Emissions are moved to the main thread because the view changes below must run on
            // the UI thread.
            disposables.add(it.state
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {state ->
                    model?.let {tracker ->
                        val status = state.status
                        val downloading = NewspaperDownloadProgress.Status.Downloading == status
                        progressBar.visibility = if(downloading) View.VISIBLE else View.GONE
                        // Only the icon box is resized, to width size minus BASE_SIZE and height
                        // size. Downloading gives dpToPx(16) wide by dpToPx(16)+dpToPx(24) high,
                        // and any other status gives dpToPx(24) by dpToPx(24)+dpToPx(24).
                        val size = if(downloading) DOWNLOADING_SIZE else IDLE_SIZE
                        val layoutParams = stateIcon.layoutParams
                        layoutParams.width = size - BASE_SIZE
                        layoutParams.height = size
                        stateIcon.layoutParams = layoutParams
                        when {
                            // A free issue from the library shows the lock icon whatever the
                            // status, and its progress value is not updated.
                            tracker.newspaper.run { this is MyLibraryItem && isFreeIssue } ->
                                stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                            else -> when (status) {
                                    NewspaperDownloadProgress.Status.Downloading -> {
                                        stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                                        progressBar.progress = tracker.downloadPercent
                                    }
                                    NewspaperDownloadProgress.Status.Downloaded -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                                    NewspaperDownloadProgress.Status.Ready -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                                    else -> stateIcon.setImageResource(R.drawable.ic_download)
                                }
                            }
                        when {
                            // The green tint is used only for a Ready issue that is not a free
                            // library issue; every other case uses buttonColor.
                            status == NewspaperDownloadProgress.Status.Ready &&
                            !tracker.newspaper.run { this is MyLibraryItem && isFreeIssue } ->
                                stateIcon.colorFilter = PorterDuffColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.pressreader_main_green
                                    ), PorterDuff.Mode.SRC_IN
                                )
                            else -> stateIcon.colorFilter = PorterDuffColorFilter(
                                ContextCompat.getColor(context, buttonColor),
                                PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear, unlike dispose, leaves the container usable, so a later attach can subscribe
        // again.
        disposables.clear()
    }

    companion object {
        private val BASE_SIZE = NewsApi.dpToPx(24)
        private val DOWNLOADING_SIZE = NewsApi.dpToPx(16) + BASE_SIZE
        private val IDLE_SIZE = NewsApi.dpToPx(24) + BASE_SIZE
    }

}
