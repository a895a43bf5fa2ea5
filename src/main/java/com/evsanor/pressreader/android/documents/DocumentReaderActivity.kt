/*
 * Reader activity for one library document. It resolves the document from the intent or saved
 * state, builds a PDF controller, and draws pages in a render view; a ViewSwitcher flips that view
 * between single-page and double-page children. Page data loads on a background thread, and the
 * first result picks the layout from orientation, user settings and fitWidth. Controls auto-hide
 * through two DocumentReaderActionTask runnables posted on the main handler; touches, link clicks
 * and showing the controls cancel them. Event, download, storage and library subscriptions live
 * from onResume to onPause, and overlay controllers in a Conductor router get back, key, result
 * and permission callbacks first.
 */
package com.evsanor.pressreader.android.documents

import android.annotation.TargetApi
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import app.torsatra.BaseReaderActivity as BaseActivity
import app.library.groupview.LibraryGroupCallback as MyLibraryGroupCallback
import app.features.NewsApi
import app.core.dialogs.BuildFlags as StorageMonitor
import app.analytics.tracking.AnalyticsTracker
import com.evsanor.pressreader.android.core.badges.NewIssuesCounter
import app.news.reader.main.model.cache.CacheUpdateTask as DownloadEvent
import app.news.core.main.model.events.IssueOpenedEvent as ItemStateEvent
import app.news.core.main.model.events.PageViewEvent
import app.issue.parse.Page2 as IssuePage
import app.news.core.main.model.layout.PageLink
import app.library.sync.MyLibraryCatalog
import app.library.reader.document.DocumentModel as MyLibraryDocumentItem
import com.evsanor.pressreader.android.core.mylibrary.history.ReadingHistory
import app.deviceid.UserSettings
import com.evsanor.pressreader.android.display.PageDisplay
import app.events.EventBus
import app.mylibrary.LibraryGroupItem as MyLibraryGroupItem
import app.mylibrary.MyLibraryController as MyLibraryGroupLoader
import app.reader.common.core.activity.MainActivity as RouterProvider
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.model.toc.TocSource as PagesPopupAdapter
import app.ui.toc.TocPopup as PagesPopup
import app.account.details.DismissDialogListener as ContinueReadingClickListener
import app.reader.render.ReaderRefreshTask as DownloadErrorRunnable
import com.evsanor.pressreader.android.reader.DownloadProgressRunnable
import com.evsanor.pressreader.android.reader.PageSliderClickListener
import com.evsanor.pressreader.android.reader.PagesPopupListener
import com.evsanor.pressreader.android.reader.RedownloadClickListener
import app.news.core.main.tools.debug.KeyCodesLoader as KeyCodes
import app.di.ServiceLocator
import com.evsanor.pressreader.android.ui.ScreenMetrics
import app.fragments.webviewer.BaseViewController
import app.fragments.webviewer.EmptyFragment as RootViewController
import com.evsanor.stlouis.android.hc.R
import ep.odyssey.PdfDocument
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import pdf.scope.ArticleScope

class DocumentReaderActivity : BaseActivity(), RouterProvider {

    private val userSettings: UserSettings = ServiceLocator.getInstance().getUserSettings()
    private val analyticsTracker: AnalyticsTracker = ServiceLocator.getInstance().analyticsTracker
    private val libraryRepository: MyLibraryCatalog = ServiceLocator.getInstance().getMyLibraryCatalog()

    /**
     * Page number of the page on screen, starting at 1. It is internal so DocumentReaderActionTask
     * and the companion helpers can read and write it.
     */
    internal var currentPage = 1
    /**
     * Builds the group item from item only on first request and reuses it afterwards. The first
     * request comes from onResume, after onCreate has set item. Each selection of the group
     * refreshes the download bar.
     */
    private val libraryCallback: MyLibraryGroupCallback = object : MyLibraryGroupCallback {
        private var groupItem: MyLibraryGroupItem? = null

        override fun onGroupSelected() {
            if (isFinishing) return
            updateProgress()
        }

        override fun getMyLibraryGroupItem(): MyLibraryGroupItem = groupItem ?: MyLibraryGroupItem(item).also { groupItem = it }
    }
    private lateinit var item: MyLibraryDocumentItem
    private var loadingView: View? = null
    internal var renderView: BaseRenderView? = null
    internal var viewSwitcher: ViewSwitcher? = null
    internal var pdfController: ArticleScope? = null
    internal var pageSlider: PageSliderView? = null
    private var pageSliderCompact: PageSliderCompact? = null
    private var downloadProgress: ProgressBar? = null
    private var pageToolbar: PageViewToolbar? = null

    private var fitWidth = false
    private var rightToLeft = false

    private var errorDialog: Dialog? = null
    private var storageCheckInProgress = false

    private var title: String? = null
    private var libraryLoader: MyLibraryGroupLoader? = null
    /**
     * Action 0 (DEFAULT_VALUE). It is posted 3 s after controls show on a tablet, or after a page
     * change, and any touch cancels it.
     */
    private val hideControlsRunnable = DocumentReaderActionTask(DEFAULT_VALUE, this)
    /**
     * Action 1, posted 2 s after pages load. dispatchTouchEvent does not cancel it; instead a
     * touch in the top band clears firstTouchPending, which turns its run into a no-op.
     */
    private val hideBarsRunnable = DocumentReaderActionTask(1, this)

    /**
     * Holds the page-loading subscription. releaseResources clears it, so a load that finishes
     * after finish() never touches views.
     */
    private val disposables = CompositeDisposable()
    private val pageDisposables = CompositeDisposable()
    /**
     * Live only between onResume and onPause; both methods clear it so subscriptions are never
     * doubled.
     */
    private val eventDisposables = CompositeDisposable()

    /**
     * Stays true until the user touches the top 64 dp band. Only hideBarsRunnable checks it.
     */
    internal var firstTouchPending = true
    /**
     * Makes loadPagesAndLayout choose the layout only on its first result. Later reloads, such as
     * those from download events, keep the current layout.
     */
    private var firstLayout = true
    /**
     * Set after the first setupRenderView, so the PDF controller is handed to both switcher
     * children only once.
     */
    private var pdfAttached = false
    private var controllerStack: Router? = null
    private var toolbar: Toolbar? = null

    /**
     * Called when storage state changes. storageCheckInProgress is set on entry and cleared on
     * exit, so it only stops re-entry while this block runs. A dialog posted through runOnUiThread
     * may still show after the flag is cleared.
     */
    private val storageListener: StorageMonitor.Listener = StorageMonitor.StorageListener { _, _ ->
        if (storageCheckInProgress || isFinishing) return@StorageListener
        storageCheckInProgress = true
        // When storage is back, the branch only acts if an error dialog was ever created: it
        // dismisses the dialog and re-sets the current page so the view redraws from the files.
        if (item.isAvailable()) {
            errorDialog?.run {
                dismiss()
                renderView?.setCurrentPage(item.pages.getPage(currentPage))
            }
        } else {
            runOnUiThread {
                // The first failure builds the dialog; later failures show the same instance
                // again. errorDialog is never reset to null.
                if (errorDialog == null) {
                    val builder = AlertDialog.Builder(this@DocumentReaderActivity)
                    builder.setTitle(R.string.error_dialog_title)
                    builder.setMessage(R.string.error_storage_not_available)
                    builder.setCancelable(true)
                    // Cancelling the dialog closes the whole reader, because without storage there
                    // is nothing to display.
                    builder.setOnCancelListener { dialog ->
                        if (!isFinishing) {
                            dialog.dismiss()
                            finish()
                        }
                    }
                    errorDialog = builder.show()
                } else {
                    errorDialog!!.show()
                }
            }
        }
        storageCheckInProgress = false
    }

    /**
     * Every touch cancels a pending hideControlsRunnable before it is dispatched. The band limit
     * is scaled by density: at density 2.0, touches with y at or below 128 px count as top-band
     * touches.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (ev.y <= 64f * NewsApi.density) {
            firstTouchPending = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * May run more than once, from finish, finishWithError and onDestroy. Nulling pdfController
     * makes later calls skip close.
     */
    private fun releaseResources() {
        disposables.clear()
        pageDisposables.clear()
        NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
        pdfController?.close()
        pdfController = null
    }

    override fun finish() {
        releaseResources()
        super.finish()
    }

    /**
     * Portrait always uses single-page view. Landscape uses single-page view if the user chose it
     * for this cid, or on a phone when the spread is not wide (fitWidth false) and double page is
     * not the stored default. Otherwise it uses double-page view.
     */
    private fun updateLayoutForOrientation() {
        if (isFinishing) return

        val r = resources
        val isPortraitContent = r.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        if (isPortraitContent) {
            showSinglePage()
            pageToolbar?.setDoublePageVisibility(false)
        } else {
            pageToolbar?.setDoublePageVisibility(true)
            if (userSettings.isSinglePageLayout(item.cid) || !fitWidth && !userSettings.isDoublePageDefault(item.cid) && !NewsApi.isTablet()) {
                showSinglePage()
            } else {
                showDoublePage()
            }
        }
    }

    /**
     * g asks for an invalidate after a reload triggered by a download event. The first call from
     * onCreate passes false. The result is delivered on the main thread, so callers on any thread
     * need no runOnUiThread. Errors go to ErrorLoggingConsumer.
     */
    private fun loadPagesAndLayout(g: Boolean) {
        disposables.add(Single.fromCallable { item.loadPages() }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { r ->
                if (isFinishing) return@Consumer
                // fitWidth needs pages 2 and 3, hence the check for more than 2 pages. It must be
                // set before updateLayoutForOrientation runs below. Example: a 1080x1920 view with
                // two 800x1200 pages gives scale 1080/1200 = 0.9 and width 0.9 x 1600 = 1440. That
                // is above 0.7 x 1920 = 1344, so fitWidth is true.
                if (item.getPageCount() > 2) {
                    val r3 = renderView!!
                    val spreadWidth = if (r3.height > r3.width) r3.height else r3.width

                    val r4 = renderView!!
                    // scale the first spread (pages 2 and 3) to the shorter side of the view
                    val scale = (if (r4.height < r4.width) r4.height else r4.width) * 1.0f / item.pages.getPage(2)!!.size.height
                    val width = (scale * (item.pages.getPage(2)!!.size.width + item.pages.getPage(3)!!.size.width)).toInt()
                    fitWidth = width > spreadWidth * 0.7
                }
                // An empty document cannot be shown, so the reader closes with RESULT_FIRST_USER.
                if (item.getPageCount() <= 0) {
                    finishWithError()
                    return@Consumer
                }
                val wasFirstLayout = firstLayout
                firstLayout = false
                loadingView?.visibility = View.GONE

                if (wasFirstLayout) {
                    updateLayoutForOrientation()
                }
                if (pageSlider != null) {
                    pageSliderCompact?.setItem(item)
                    pageSliderCompact?.setExpanded(true)
                    pageSlider?.setItem(item)
                    val listener = PageSliderClickListener(this@DocumentReaderActivity)
                    pageSlider?.onItemClickListener = listener
                    pageSliderCompact?.onItemClickListener = listener
                }
                if (!isFinishing) {
                    NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
                    // Starts the 2 s timer that hides the bars if the user has not touched the top
                    // band by then.
                    NewsApi.getMainHandler().postDelayed(hideBarsRunnable, 2000L)
                    if (g) {
                        renderView?.postInvalidate()
                    }
                    updateProgressBarPosition()
                }
            }, ErrorLoggingConsumer))
    }


    /**
     * Does the same as finish() but sets RESULT_FIRST_USER first and shows a short toast. It can
     * run from onCreate before any view exists.
     */
    private fun finishWithError() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), 0).show()
        setResult(RESULT_FIRST_USER)
        releaseResources()
        super.finish()
    }

    /**
     * With a switcher, returns the current page view inside whichever NewspaperRenderView child is
     * on screen. The renderView field is refreshed from this in setupRenderView.
     */
    private fun getRenderView(): BaseRenderView? {
        if (viewSwitcher != null) {
            return (viewSwitcher!!.currentView as NewspaperRenderView).current
        }
        return renderView
    }

    /**
     * Returns the last backstack entry, which is the topmost controller, or null when the
     * backstack is empty. controllerStack must already be attached in onCreate.
     */
    private fun getTopController(): BaseViewController? {
        val stack = controllerStack!!
        if (stack.backstackSize > 0) {
            val i = stack.backstack[stack.backstackSize - 1]
            return i.controller as BaseViewController
        }
        return null
    }

    /**
     * Does nothing outside full-screen mode. Focus goes back to the page view so key events reach
     * it.
     */
    internal fun hideControlsAndFocus() {
        if (userSettings.fullScreen) {
            setControlsVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * pdfController must exist before the first call, because only that call hands it to the
     * switcher children. If the shown child is a double-page view while the screen is portrait,
     * the switcher flips to the other child first. A fresh listener is set on each call, so every
     * page view that has been shown reports back to this activity.
     */
    private fun setupRenderView() {
        val switcher = viewSwitcher
        if (!pdfAttached) {
            (switcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (switcher.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = getRenderView()
        pdfAttached = true
        val config = resources.configuration

        if (switcher != null
            && renderView is DoublePageNewspaperView
            && config.orientation == Configuration.ORIENTATION_PORTRAIT) {

            switcher.showNext()
            renderView = getRenderView()
        }
        renderView?.run {
            setPdf(pdfController != null)
            reset()
            setBackgroundColor(item.backgroundColor)
            setRightToLeftOrientation(rightToLeft)
            setController(pdfController)
            setReadingMapListener(object : BaseRenderView.ReadingMapListener {
                override fun onReadingMapChanged() {
                }
            })
            setListener(DocumentReaderRenderListener())
            // Outside full-screen mode the bars stay on screen. The padding keeps the page from
            // being drawn under the status bar and toolbar.
            if (!userSettings.fullScreen) {
                setPaddingTop(ScreenMetrics.getStatusBarHeight(), ScreenMetrics.getToolbarHeight())
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * True when a render view exists and reports single-page mode. The PageMode event treats true
     * as a request to switch to double pages.
     */
    private val isDoublePageMode: Boolean
        get() = renderView != null && renderView!!.isSinglePage()

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setSystemUiVisible(show: Boolean) {
        if (userSettings.fullScreen) {
            val window = window
            val decorView = window.decorView
            if (show) {
                // stable layout behind the navigation bar
                decorView.systemUiVisibility = 1536
            } else {
                // immersive mode with status and navigation bars hidden
                decorView.systemUiVisibility = 5638
            }
        }
    }

    /**
     * Saves the view's state (if it is initialized) before a single-page child is released and the
     * switcher flips. The state is restored once the new view shows the aligned page.
     */
    private fun showDoublePage() {
        if (!isFinishing && viewSwitcher != null) {
            pageToolbar?.setDoublePage(true)
            var last: BaseRenderView.RenderViewState? = null
            run {
                val b = getRenderView()
                b?.run {
                    if (isInitialized()) {
                        last = b.getRenderViewState()
                    }
                    if (b.isSinglePage()) {
                        renderView?.release()
                        viewSwitcher?.showNext()
                    }
                }
            }
            setupRenderView()
            // Rounds down to an even page number so a spread starts on a consistent side: 5
            // becomes 4, 4 stays 4, and page 1 stays 1.
            val oddPage = if (currentPage > 1) currentPage / 2 * 2 else currentPage
            currentPage = oddPage
            val descriptor = item.pages
            if (descriptor != null) {
                renderView?.setCurrentPage(descriptor.getPage(oddPage))
                last?.run {
                    renderView?.restoreRenderViewState(this)
                }
            }
        }
    }

    /**
     * Without a switcher, the state comes straight from renderView. With one, a child that is not
     * a SinglePageNewspaperView is released and the switcher flips.
     */
    private fun showSinglePage() {
        if (isFinishing) return
        pageToolbar?.setDoublePage(false)
        var last: BaseRenderView.RenderViewState? = null
        run {
            if (this.viewSwitcher != null) {
                val b = getRenderView()
                b?.run {
                    if (isInitialized()) {
                        last = b.getRenderViewState()
                    }
                }
                if (b !is SinglePageNewspaperView) {
                    renderView?.release()
                    viewSwitcher?.showNext()
                }
            } else {
                last = renderView?.run {
                    if (isInitialized()) renderViewState else null
                }
            }
        }
        setupRenderView()
        // Stops here if pages have not loaded yet; loadPagesAndLayout runs the layout again once
        // they arrive.
        val pages = item.pages ?: return
        // A saved state that lacks a page is replaced by a fresh state on currentPage. currentPage
        // then follows the state's page, so a view restored to page 7 sets it to 7.
        val r = last?.takeIf { it.mPage != null } ?: BaseRenderView.RenderViewState().also { r ->
            r.mPage = pages.getPage(currentPage)
        }
        val k: IssuePage? = r.mPage
        if (null != k) {
            currentPage = k.number
        }

        renderView?.apply {
            setCurrentPage(r.mPage)
            restoreRenderViewState(r)

        }
    }

    /**
     * Always cancels a pending auto-hide, and on tablets re-arms it for 3 s when showing. The page
     * toolbars appear only when showing and the page slider is collapsed.
     */
    private fun setControlsVisible(show: Boolean) {
        setSystemUiVisible(show)
        toolbar?.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (!userSettings.lowMemoryMode) {
            renderView?.postInvalidate()
        }
        NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (NewsApi.isTablet() && show) {
            NewsApi.getMainHandler().postDelayed(hideControlsRunnable, 3000)
        }

        val showTabs = !(pageSlider != null && pageSlider!!.sliderState.expanded)
        pageToolbar?.setToolbarsVisible(show && showTabs)
        pageSliderCompact?.updateState()
    }

    /**
     * Hides the bottom toolbar and shows the top one unless the slider is expanded. Outside
     * full-screen mode, and on phones, the toolbars are forced visible. downloadProgress must
     * already be found in onCreate.
     */
    private fun updateProgressBarPosition() {
        pageToolbar?.apply {
            setBottomVisibility(false, true)
            setTopVisibility(pageSlider == null || !pageSlider!!.sliderState.expanded)
            if (!userSettings.fullScreen || !NewsApi.isTablet()) {
                setToolbarsVisible(true)
            }
        }

        val params = downloadProgress!!.layoutParams as ViewGroup.MarginLayoutParams
        // The bar sits 34 dp up on a tablet with the slider expanded; otherwise it uses -6 dp.
        val bottomMargin = if (NewsApi.isTablet() && pageSlider != null && pageSlider!!
                .sliderState.expanded
        ) 34 else -6
        params.bottomMargin = NewsApi.dpToPx(bottomMargin)
    }

    /**
     * At 100 percent or more the bar is hidden; any lower value shows it with that progress.
     */
    internal fun updateProgress() {
        val progress = item.getDownloadPercent()
        downloadProgress?.run {
            this.progress = progress
            visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    override fun getRouter(): Router = controllerStack!!

    /**
     * Controller results are forwarded to the top controller first, then to the activity's own
     * onActivityResult.
     */
    override fun onControllerResult(i1: Int, i2: Int, intent: Intent?) {
        getTopController()?.onActivityResult(i1, i2, intent)
        super.onActivityResult(i1, i2, intent)
    }

    override fun getDialogRouter(): Router = controllerStack!!

    override fun isReaderScreen(): Boolean = true

    override fun isHomeScreen(): Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getTopController()?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is handled in order: controllers above the root pop first, then an expanded slider
     * collapses, then the default back runs. The finally block repositions the bar even after the
     * early returns.
     */
    override fun onBackPressed() {
        try {
            if (controllerStack!!.backstackSize > 1 && controllerStack!!.handleBack()) {
                return
            }
            if (pageSlider?.sliderState?.expanded == true) {
                if (userSettings.fullScreen) {
                    hideControlsAndFocus()
                }
                pageSlider?.setExpanded(false)
                return
            }
            // IllegalStateException from the default back handling is swallowed, so back never
            // crashes the reader.
            try {
                super.onBackPressed()
            } catch (ignored: IllegalStateException) {
            }

        } finally {
            if (!isFinishing) {
                updateProgressBarPosition()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every BaseViewController in the backstack gets the new configuration, not only the top
        // one.
        controllerStack!!.backstack.mapNotNull { it.controller as? BaseViewController }.forEach { it.onConfigurationChanged(newConfig) }

        // The layout is chosen again only after the next layout pass, so the view has its new
        // size. The listener removes itself so it runs once per change. Nothing is scheduled if
        // there is no render view.
        renderView?.run {
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (renderView == null) {
                        return
                    }
                    renderView!!.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    updateLayoutForOrientation()
                }
            })
        }
    }

    /**
     * Order matters: item must be resolved, pdfController built and rightToLeft read before
     * setupRenderView, and setupRenderView must set renderView before loadPagesAndLayout
     * dereferences it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        // Saved state is used only when the intent has no extras; otherwise the issue_id extra
        // wins.
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {

            item = libraryRepository.findByCid(savedInstanceState.getString("current_issue_id")) as MyLibraryDocumentItem

        } else if (extras != null && extras.containsKey("issue_id")) {
            item = libraryRepository.findByCid(extras.getString("issue_id")) as MyLibraryDocumentItem

        }
        // If neither source gave a document, item stays unset. Every later step reads it, so the
        // reader closes at once.
        if (!::item.isInitialized) {
            finishWithError()
            return
        }

        setContentView(R.layout.activity_document_reader)
        val container = findViewById<View>(R.id.dialog_viewcontroller_container) as ViewGroup
        controllerStack = Conductor.attachRouter(this, container, savedInstanceState)
        // The router restores its own backstack after recreation, so the empty root controller is
        // added only on a fresh start.
        val isHistory = controllerStack!!.hasRootController()
        if (!isHistory) {
            controllerStack?.setRoot(RouterTransaction.with(RootViewController()))
        }
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val path = extras.getString("key_codes_file_path")!!
            KeyCodes.load(File(path))
        }
        toolbar = findViewById(R.id.toolbar)
        // Only the first open adds the item to reading history and announces a catalog change. The
        // IS_OPENED event below is sent on every creation.
        if (!item.isOpened) {
            item.isOpened = true
            ReadingHistory.add(item)
            EventBus.subject.onNext(MyLibraryCatalog.ItemsChangedEvent())
        }
        EventBus.subject.onNext(ItemStateEvent(item, ItemStateEvent.Type.IS_OPENED))

        title = item.getTitle()
        // A my_library_text extra replaces the item's title and enables the Up button.
        if (extras != null && extras.containsKey("my_library_text")) {
            title = extras.getString("my_library_text")
            val bar = supportActionBar
            bar?.setDisplayHomeAsUpEnabled(true)
        }
        this.currentPage = item.currentPageNumber
        analyticsTracker.trackItemView(this, item)

        pageToolbar = findViewById(R.id.pageViewToolbar)
        pageToolbar?.setItem(item)
        pageToolbar?.initialize()
        pageToolbar?.let {
            it.findViewById<ImageView>(R.id.icMore)?.visibility = View.GONE
        }
        viewSwitcher = findViewById(R.id.newspaper_view_switcher)
        downloadProgress = findViewById(R.id.progressBarDownload)
        loadingView = findViewById(com.facebook.login.R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById(R.id.pageSliderCompact)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        delegate.setSupportActionBar(toolbar)
        setControlsVisible(true)

        // The controller is built only when the device supports PDF. If the PDF file is missing,
        // the user may redownload it or keep reading without it.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = ArticleScope(item, true)
            if (!pdfController!!.isPdfAvailable()) {
                AlertDialog.Builder(this)
                    .setMessage(R.string.redownload_issue)
                    .setPositiveButton(R.string.redownload, RedownloadClickListener(this))
                    .setNegativeButton(R.string.continue_reading, ContinueReadingClickListener.instance)
                    .show()
            }
        }
        rightToLeft = item.isRightToLeft()

        setupRenderView()
        loadPagesAndLayout(false)

        getRenderView()?.requestFocus(View.FOCUS_DOWN)

        setTitle(title!!)
        updateProgressBarPosition()

        val orientation = this.resources.configuration.orientation
        pageToolbar?.setDoublePageVisibility(orientation != Configuration.ORIENTATION_PORTRAIT)

        val bar = supportActionBar
        bar?.setDisplayShowTitleEnabled(false)

        val notificationManager = applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification for this issue is cancelled using the issue id's hash code as its id.
        notificationManager.cancel(item.getIssueId().hashCode())
    }

    /**
     * Unlike finish(), this also detaches the view's listeners and releases its rendering
     * resources before dropping the reference.
     */
    override fun onDestroy() {
        releaseResources()
        renderView?.run {
            release()
            setOnTouchListener(null)
            setListener(null)
        }
        renderView = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * The top controller may consume the key; the activity handles it only if the controller
     * returns anything other than true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return getTopController()?.onKeyDown(keyCode, event) == true
                || super.onKeyDown(keyCode, event)
    }

    /**
     * Undoes exactly what onResume set up: event subscriptions, the library loader, the storage
     * listener and slider activity.
     */
    override fun onPause() {
        eventDisposables.clear()
        libraryLoader?.unsubscribe()
        libraryLoader = null
        StorageMonitor.listeners.remove(storageListener)

        pageSlider?.pause()
        pageSliderCompact?.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Unlike activity results, permission results reach the activity before the top
        // controller.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getTopController()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * onCreate must have set item, because this method dereferences it unconditionally.
     */
    override fun onResume() {
        super.onResume()
        eventDisposables.clear()
        // A document that is neither on disk nor downloading gets its download restarted, gated by
        // runWithWifiCheck.
        if (!item.isAvailable() && !item.isDownloading()) {
            val runnable = Runnable {
                item.resetDownloadError()
                item.prepareDownload()
                item.save()
                item.download(true)
            }
            runWithWifiCheck(runnable, item)
        }
        StorageMonitor.listeners.add(storageListener)
        eventDisposables.add(
            EventBus.ofType(PageViewEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<PageViewEvent> { event ->
                    val view: View
                    val context: Context
                    val themed: ContextThemeWrapper
                    val popup: PagesPopup
                    when (event.action) {
                        PageViewEvent.Action.Title -> {
                            setControlsVisible(true)
                        }
                        // The popup gets a context wrapped in the app theme and is anchored under
                        // the view that sent the event. Its adapter is set after it is shown.
                        PageViewEvent.Action.PageSlider -> {
                            view = event.view
                            context = view.context
                            themed = ContextThemeWrapper(
                                context, R.style.Theme_Pressreader)
                            val f = PagesPopupListener(this@DocumentReaderActivity)
                            popup = PagesPopup(themed, f)
                            popup.showAsDropDown(view)

                            val binder = PagesPopupAdapter(item)
                            popup.setAdapter(binder)
                        }
                        PageViewEvent.Action.SetCurrentPage -> {
                        }
                        PageViewEvent.Action.PageMode -> {
                            // Flips between the two modes and stores the choice per cid. On phones
                            // the choice also updates the double-page default that
                            // updateLayoutForOrientation reads.
                            if (isDoublePageMode) {
                                // switch to two page mode
                                userSettings.setSinglePageLayout(item.cid, false)
                                if (!NewsApi.isTablet()) {
                                    userSettings.setDoublePageDefault(item.cid, true)
                                }
                                showDoublePage()
                            } else {
                                // switch to one page mode
                                userSettings.setSinglePageLayout(item.cid, true)
                                if (!NewsApi.isTablet()) {
                                    userSettings.setDoublePageDefault(item.cid, false)
                                }
                                showSinglePage()
                            }
                        }
                        else -> {
                        }
                    }
                    // Runs after every page-view event, including those with no branch of their
                    // own.
                    updateProgressBarPosition()
                }))
        // Download events are not moved to the main thread, so UI work is wrapped in
        // runOnUiThread. Only events for this exact item instance count (reference equality), and
        // only once a render view exists.
        eventDisposables.add(DownloadEvent.observe().subscribe(Consumer<DownloadEvent> { event ->
            if (isFinishing) return@Consumer
            if (event.item === item && renderView != null) {
                when (event.flags) {
                    4, 2048 -> runOnUiThread(DownloadProgressRunnable(this))
                    // Reloads the pages and invalidates the view, keeping the current layout
                    // because firstLayout is already false.
                    8 -> loadPagesAndLayout(true)
                    16, 128 -> runOnUiThread(DownloadErrorRunnable(this, event))
                    else -> {
                    }
                }
            }
        }))
        updateProgress()

        // A new loader is created on every resume; onPause unsubscribes it and drops it.
        libraryLoader = MyLibraryGroupLoader(this)
        libraryLoader?.subscribe(libraryCallback.getMyLibraryGroupItem(), libraryCallback)

        // Opening a new, unviewed issue marks it viewed and resets the new-issues counter to 0.
        if (!item.isViewed()) {
            if (item.isNew) {
                item.markViewed(true)
                NewIssuesCounter.count = 0
            }
        }

        pageSlider?.resume()
        pageSliderCompact?.resume()
    }

    /**
     * Saves the issue id under the key onCreate reads when the activity is recreated without
     * extras.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", item.getIssueId())
    }

    override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        pageToolbar?.setTitle(title.toString())
    }

    /**
     * Routes render-view callbacks into this activity's controls and auto-hide timers. Callbacks
     * with empty bodies are ignored.
     */
    inner class DocumentReaderRenderListener : BaseRenderView.Listener {
        override fun onLinkClicked(link: PageLink) {
            // Following a link cancels both hide timers and brings back the system bars.
            NewsApi.getMainHandler().removeCallbacks(hideBarsRunnable)
            NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
            setSystemUiVisible(true)
        }

        /**
         * Toggles controls based on whether the action bar is showing. Showing them also clears
         * any selection, except in low-memory mode.
         */
        override fun onSingleTap(page: IssuePage) {
            val bar = supportActionBar
            if (bar != null && bar.isShowing) {
                hideControlsAndFocus()
            } else {
                if (!userSettings.lowMemoryMode) {
                    renderView?.displayBox?.clearSelection()
                }
                setControlsVisible(true)
            }
        }

        /**
         * Without a PDF controller, only the page bookkeeping runs. With one, a page the
         * controller cannot supply keeps controls up and cancels auto-hide. A real page change on
         * a phone hides them at once; any other case schedules a hide in 3 s.
         */
        override fun onPageChanged(page: IssuePage) {
            val pageChanged = currentPage != page.number
            currentPage = page.number
            page.onDisplayed()
            pageToolbar?.updatePageModeButton(!isDoublePageMode)
            val controller = pdfController
            if (controller != null) {
                if (controller.getPage(currentPage, false) == null) {
                    setControlsVisible(true)
                    NewsApi.getMainHandler().removeCallbacks(hideControlsRunnable)
                } else if (pageChanged && !NewsApi.isTablet()) {
                    hideControlsAndFocus()
                } else {
                    NewsApi.getMainHandler().postDelayed(hideControlsRunnable, 3000L)
                }
            }
        }

        override fun onScaleChanged(scale: Float) {}

        override fun onScrollStarted() {}

        override fun onLinkLongPressed(link: PageLink?, point: PointF, index: Int) {}

        override fun onPageDisplayChanged(
            pageDisplay: PageDisplay,
            z: Boolean,
            z1: Boolean,
            z2: Boolean,
            z3: Boolean
        ) {}

        override fun onMediaLinkClicked(link: Any) {}
    }

    companion object {
        /**
         * Action code 0 for DocumentReaderActionTask.
         */
        const val DEFAULT_VALUE = 0

        /**
         * True only in full-screen mode when there is no page slider or it is collapsed.
         */
        @JvmStatic
        fun isPageSliderVisible(activity: DocumentReaderActivity): Boolean {
            return activity.userSettings.fullScreen && (activity.pageSlider == null || !activity.pageSlider!!.sliderState.expanded)
        }

        /**
         * Captures the view's state before jumping to the item's stored page, then reapplies it.
         * This keeps the view's state across the jump.
         */
        @JvmStatic
        fun restoreRenderState(activity: DocumentReaderActivity) {
            val renderViewState =
                if (activity.renderView != null && activity.renderView!!.isInitialized()) {
                    activity.renderView?.renderViewState
                } else null
            activity.renderView?.setCurrentPage(activity.item.pages.getPage(activity.item.currentPageNumber), true)

            if (renderViewState != null) {
                activity.renderView?.restoreRenderViewState(renderViewState)
            }
        }

        /**
         * Gives outside code the private item. It throws UninitializedPropertyAccessException if
         * onCreate never set it.
         */
        @JvmStatic
        fun getItem(activity: DocumentReaderActivity): MyLibraryDocumentItem {
            return activity.item
        }

        /**
         * Hides controls first. If the current view already displays a page numbered page, nothing
         * else happens.
         */
        @JvmStatic
        fun goToPage(activity: DocumentReaderActivity, page: Int) {
            activity.hideControlsAndFocus()
            var animationsEnabled = false
            val renderView = activity.getRenderView()
            if (renderView != null) {
                for (renderViewPage in renderView.displayBox.getPageDisplays()) {
                    if (renderViewPage?.mPage != null && renderViewPage.mPage.number == page) {
                        animationsEnabled = true
                        break
                    }
                }
            }
            // Otherwise the view jumps to the item's stored currentPageNumber, not to the page
            // argument. The listener is detached so onPageChanged does not fire, which is why the
            // page-mode button is updated here by hand.
            if (!animationsEnabled) {
                val listener = activity.renderView?.listener
                activity.renderView?.setListener(null)
                try {
                    val i = activity.item.currentPageNumber
                    activity.currentPage = i
                    val pages = activity.item.pages
                    if (pages != null) {
                        activity.renderView?.setCurrentPage(pages.getPage(i))
                        activity.pageToolbar?.updatePageModeButton(!activity.isDoublePageMode)
                    }
                } finally {
                    // Runs even if the jump throws, so the view never stays without its listener.
                    activity.renderView?.setListener(listener)
                }
            }
        }
    }
}
