package app.feed.issue

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider

import app.browse.viewmodel.BrowseViewModel
import app.browse.viewmodel.DataProviderEventConsumer
import app.browse.viewmodel.PlaybackStateListener
import app.core.dialogs.OrderHelper
import app.events.EventBus
import app.logging.AppLog
import app.di.ServiceLocator
import app.feed.di.RadioComponent
import app.feed.di.RadioInjector
import app.fragments.webviewer.BaseController
import app.library.sync.MyLibraryItem
import unnamed.PlaybackObserver
import unnamed.PlaybackProgressObserver
import app.reader.model.RequestHolder

import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import com.evsanor.pressreader.android.view.DotPager
import com.evsanor.stlouis.android.hc.R

import ep.odyssey.PdfDocument

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import pdf.scope.ArticleScope

/**
 * Builds the radio listening screen. onCreateView connects the shared BrowseViewModel's LiveData
 * to observer objects and the playback controls to listener objects; each is given this fragment
 * so it can reach the views. The TTS request codes drive a chain of check, install and
 * force-English steps through onActivityResult.
 */
class RadioListenFragment(args: Bundle) : BaseController(args) {

    /**
     * Set in onCreateView only when the arguments carry "issue_date"; otherwise it stays null.
     */
    @JvmField var issue: MyLibraryItem? = null
    /**
     * Created only when an issue was found, PDF is supported and isPdfValid() returns exactly
     * true; a null result counts as false.
     */
    @JvmField var pdfThumbnail: ArticleScope? = null
    lateinit var viewModel: BrowseViewModel
    /**
     * Stops the service-connection observers and the EventBus subscription from being registered
     * twice if onCreateView runs again on the same instance. Those observers use the fragment
     * itself as owner, not viewLifecycleOwner, so they outlive any one view.
     */
    private var playbackObserversAdded = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Disposed in onDestroy when non-null.
     */
    @JvmField var radioPlayer: OrderHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        (RadioInjector.RadioInjectorHolder.instance as RadioComponent).inject(this)
        viewModel = ViewModelProvider(getViewModelStore(), viewModelFactory).get(BrowseViewModel::class.java)
        if (!playbackObserversAdded) {
            viewModel.serviceConnection.playbackState.observe(this, PlaybackStateListener(viewModel))
            viewModel.serviceConnection.progress.observe(this, PlaybackProgressObserver(1, viewModel))
            viewModel.serviceConnection.duration.observe(this, PlaybackProgressObserver(0, viewModel))
        }
        // Resets the position to the saved user setting every time the view is created, including
        // recreations.
        viewModel.position.value = ServiceLocator.getInstance().userSettings.getSavedPosition()
        if (!playbackObserversAdded) {
            playbackObserversAdded = true
            // Delivers RequestHolder events on the main thread. Adding the subscription to the
            // view model's disposables ties its lifetime to the view model rather than to this
            // view.
            val dataProviderEventSubscription = EventBus.observe(RequestHolder::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(DataProviderEventConsumer(viewModel))
            viewModel.disposables.add(dataProviderEventSubscription)
        }
        // From here on, observers use viewLifecycleOwner, so they detach when the view is
        // destroyed and are registered again on each onCreateView. The busy and empty values pass
        // through BoolValueMapper before reaching their listeners.
        Transformations.map(viewModel.busyData, BoolValueMapper(0)).observe(viewLifecycleOwner, SearchListener(3, this))
        Transformations.map(viewModel.emptyData, BoolValueMapper(1)).observe(viewLifecycleOwner, SearchListener(4, this))
        viewModel.refreshingData.observe(viewLifecycleOwner, StateObserver(1, this))
        viewModel.connectedState.observe(viewLifecycleOwner, StateObserver(2, this))
        viewModel.retryCountData.observe(viewLifecycleOwner, PlaybackObserver(1, this))
        viewModel.errorCodeData.observe(viewLifecycleOwner, PlaybackObserver(2, this))
        viewModel.progressData.observe(viewLifecycleOwner, PlaybackObserver(3, this))
        viewModel.positionData.observe(viewLifecycleOwner, PlaybackObserver(0, this))
        viewModel.itemsData.observe(viewLifecycleOwner, SectionsObserver(this))
        viewModel.itemData.observe(viewLifecycleOwner, SectionFrameObserver(this))
        viewModel.mediaInfoData.observe(viewLifecycleOwner, ArticlePreviewObserver(this))
        viewModel.coverData.observe(viewLifecycleOwner, BitmapObserver(this))
        viewModel.articleDetailData.observe(viewLifecycleOwner, RadioItemObserver(this))
        viewModel.feedTypeData.observe(viewLifecycleOwner, ViewModelGestureObserver(this))
        viewModel.offlineData.observe(viewLifecycleOwner, StateObserver(0, this))
        viewModel.pendingState.observe(viewLifecycleOwner, SearchListener(0, this))
        viewModel.playingState.observe(viewLifecycleOwner, SearchListener(1, this))
        viewModel.filterData.observe(viewLifecycleOwner, ServiceObserver(this))
        viewModel.selectedData.observe(viewLifecycleOwner, SearchListener(2, this))
        viewModel.queryData.observe(viewLifecycleOwner, TitleObserver(this))
        val view = inflater.inflate(R.layout.radio_listen, container, false)
        view.findViewById<View>(R.id.radio_toolbar).visibility = View.VISIBLE
        view.findViewById<View>(R.id.playback_control_status).visibility = View.GONE
        // The date argument must match the pattern yyyyMMdd (four-digit year, then two-digit month
        // and day); the cid may be null even when a date is given.
        val issueDate = args.getString("issue_date")
        val issueCid = args.getString("issue_cid")
        if (issueDate != null) {
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            val date = format.parse(issueDate)
            issue = ServiceLocator.getInstance().library.findByCidAndDate(issueCid, date)
        }
        // A local copy of the mutable property, so it can be smart-cast after the null check.
        val issue = issue
        if (issue != null && PdfDocument.isPDFSupported() && issue.isPdfValid() == true) {
            pdfThumbnail = ArticleScope(issue, true)
        }
        val context = activity
        if (context != null) {
            // A missing cid selects the home-feed preview. This holds even when a date was
            // supplied, so a date without a cid still gets HomeFeedRadioPagePreview.
            preview = if (issueCid == null) {
                HomeFeedRadioPagePreview(context)
            } else {
                RadioPagePreview(context)
            }
            preview?.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            articlePreviewSwitcher = view.findViewById<View>(R.id.article_preview_switcher) as ViewSwitcher?
            val vp = articlePreviewSwitcher?.parent
            val vg = if (vp is ViewGroup) vp else null
            // Inserted at index 0 of the switcher's parent, so it is drawn beneath that parent's
            // other children. If the parent is not a ViewGroup, the preview is never attached.
            vg?.addView(preview, 0)
        }
        articlePreviewImage = view.findViewById(R.id.article_preview_image)
        speedButton = view.findViewById(R.id.playback_control_speed)
        toolbarTitle = view.findViewById(R.id.radio_toolbar_title)
        toolbarMasthead = view.findViewById(R.id.radio_toolbar_masthead)
        currentPositionText = view.findViewById(R.id.radio_toolbar_current_position)
        dotPager = view.findViewById(R.id.dotPager)
        // Each CancelListener gets its own index, paired with the fragment, so one class handles
        // every button.
        view.findViewById<View>(R.id.radio_toolbar_close).setOnClickListener(CancelListener(0, this))
        view.findViewById<View>(R.id.radio_toolbar_toc).setOnClickListener(CancelListener(1, this))
        view.findViewById<View>(R.id.playback_control_play).setOnClickListener(CancelListener(2, this))
        view.findViewById<View>(R.id.playback_control_next).setOnClickListener(CancelListener(3, this))
        view.findViewById<View>(R.id.playback_control_prev).setOnClickListener(CancelListener(4, this))
        view.findViewById<View>(R.id.playback_control_skip15).setOnClickListener(CancelListener(5, this))
        view.findViewById<View>(R.id.playback_control_rewind15).setOnClickListener(CancelListener(6, this))
        // Only the seek bar gets a different listener type, ProgressSeekListener.
        view.findViewById<SeekBar>(R.id.radio_playback_progress).setOnSeekBarChangeListener(ProgressSeekListener(this))
        // Safe-call because findViewById may return null if the layout lacks this id.
        speedButton?.setOnClickListener(CancelListener(7, this))
        return view
    }

    /**
     * Left null if no activity was attached when the view was created.
     */
    @JvmField var preview: RadioPagePreview? = null
    @JvmField val handler = Handler()
    @JvmField var articlePreviewSwitcher: ViewSwitcher? = null

    /**
     * Toggles playback before launching the engine's install-data activity; the result returns to
     * onActivityResult under requestCode. If no activity handles the action, the error is logged
     * and a non-cancelable dialog offers only a Cancel button.
     */
    private fun startTtsDataInstall(requestCode: Int) {
        val intent = Intent()
        intent.action = "android.speech.tts.engine.INSTALL_TTS_DATA"
        try {
            this.viewModel.togglePlayback()
            this.startActivityForResult(intent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            AppLog.error("RadioViewController", ex)
            // The dialog is shown only while the fragment still has a view.
            val context = view?.context
            if (context != null) {
                val builder = AlertDialog.Builder(context).apply {
                    setTitle(R.string.error_dialog_title)
                    setMessage(R.string.error_tts_not_supported)
                    setCancelable(false)
                    setNegativeButton(this@RadioListenFragment.getString(R.string.btn_cancel), DialogDismissListener(this@RadioListenFragment))
                }
                builder.create().show()
            }
        }

    }

    /**
     * Sends the command to the playback service with an empty Bundle.
     */
    private fun forceEnglishTts() {
        viewModel.serviceConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", Bundle())

    }

    /**
     * Does nothing once the controller is finishing. The dialog is non-cancelable, so it can only
     * close through a button, and each button dismisses it before running its optional callback.
     * The neutral button is added only when neutralButtonMsg is non-null.
     */
    fun showTtsMissingDialog(msg: String?, okButtonMsg: String?, neutralButtonMsg: String?, onOk: Runnable?, onDismiss: Runnable?, onNeutral: Runnable?) {
        if (isFinishing) {
            return
        }
        val context = view?.context
        if (context != null) {
            val builder = AlertDialog.Builder(context).apply {
                setTitle(null)
                setMessage(msg)
                setCancelable(false)
                setNegativeButton(getString(R.string.btn_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    onDismiss?.run()
                }
                setPositiveButton(okButtonMsg) { dialog, _ ->
                    dialog.dismiss()
                    onOk?.run()
                }
                neutralButtonMsg?.let {
                    setNeutralButton(it) { dialog, _ ->
                        dialog.dismiss()
                        onNeutral?.run()
                    }
                }

            }
            builder.create().show()
        }
    }

    /**
     * A TTS_CHECK_DATA pass forces English; any other result shows a dialog offering an install
     * (OK) or finish (Cancel). A TTS_INSTALL_DATA result starts the check again, so the loop
     * repeats until the check passes or the user cancels. TTS_FORCE_ENGLISH forces English
     * whatever the resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == TTS_CHECK_DATA) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                forceEnglishTts()
            } else {
                showTtsMissingDialog(getString(R.string.tts_not_installed), getString(R.string.btn_ok), null,
                        Runnable { startTtsDataInstall(TTS_INSTALL_DATA) }, Runnable { finish() }, null)
            }
        } else if (requestCode == TTS_FORCE_ENGLISH) {
            forceEnglishTts()
        } else if (requestCode == TTS_INSTALL_DATA) {
            try {
                val intent = Intent()
                intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                // Any failure to launch the check, including a missing activity, is only printed;
                // the chain then stops silently.
                startActivityForResult(intent,TTS_CHECK_DATA)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        // Runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    @JvmField var articlePreviewImage: ImageView? = null
    @JvmField var speedButton: ImageView? = null
    @JvmField var toolbarTitle: TextView? = null
    @JvmField var toolbarMasthead: ImageView? = null
    @JvmField var currentPositionText: TextView? = null
    @JvmField var dotPager: DotPager? = null

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy().
        radioPlayer?.dispose()
    }

    // Formats a number of seconds as m:ss
    private fun formatTime(totalSeconds: Int): String {
        // Minutes are not wrapped into hours. For example, 125 gives 2 and 5, so "2:05", and 3725
        // gives "62:05". The seconds are zero-padded only when below 10.
        val second = totalSeconds % 60
        val minute = totalSeconds / 60
        return if (second < 10) "$minute:0$second" else "$minute:$second"
    }

    companion object {
        /**
         * Three distinct request codes, so onActivityResult can tell which TTS step returned.
         */
        private const val TTS_FORCE_ENGLISH = 10000
        private const val TTS_INSTALL_DATA = 10001
        private const val TTS_CHECK_DATA = 10002

        /** The radio screen's view model, for its observers and listeners. */
        @JvmStatic
        fun requireViewModel(fragment: RadioListenFragment): BrowseViewModel = fragment.viewModel

        /**
         * Static entry point that lets other classes use the private m:ss formatter through a
         * fragment instance.
         */
        @JvmStatic
        fun formatTime(fragment: RadioListenFragment, totalSeconds: Int): String = fragment.formatTime(totalSeconds)
    }
}
