/*
 * Shows the order screen for one publication issue, whose id and eight-digit year-month-day date
 * come from the arguments bundle and are kept across state saves. onCreateView builds the toolbar,
 * gets an IssueViewModel from the controller's view-model store, fills in the issue, order state
 * and scaled page size, then starts a background thumbnail fetch. When the fetch completes,
 * OrderSetupAction fills in the date text and binds the thumbnail. Every view is driven by a
 * view-model stream observed on the main thread, and each disposable is added to subscription.
 * Pausing or destroying disposes the view model's dialog controller.
 */
package app.home

import android.app.Activity
import android.graphics.Point
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.account.rpc.ImageUrlRepository as ClientConfigService
import app.ixnotor.service.SubscriptionManager
import app.catalog.viewmodel.IssueViewModel
import app.catalog.viewmodel.TitleConsumer
import app.core.dialogs.OrderHelper
import app.di.ServiceLocator
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderController : BaseController {

    constructor(bundle: Bundle) : super(bundle)

    private var viewModel: IssueViewModel? = null
    /**
     * Public mutable flag exposed as a plain Java field; nothing in this class reads or writes it.
     */
    @JvmField var initialized = false

    private val stateCidKey = "StateCidKey"
    private val stateIssueDateKey = "StateIssueDateKey"

    lateinit var cid: String
    lateinit var issueDate: Date

    init {
        // Both arguments are read once at construction; onRestoreInstanceState later overwrites
        // them from saved state.
        cid = args.getString("new_order_cid", null)
        val time = args.getString("new_order_date", null)
        try {
            // The date argument must be in yyyyMMdd form and is parsed with the US locale so
            // digits and calendar rules don't depend on the device locale; a parse failure is
            // swallowed here.
            issueDate = SimpleDateFormat("yyyyMMdd", Locale.US).parse(time)
        } catch (ignored: Exception) {
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        viewModel?.let {
            val dialogState = it.dialogState
            // Disposes the dialog controller held by the view model and clears the reference, so a
            // later pause or destroy finds nothing left to dispose.
            dialogState.controller?.dispose()
            dialogState.controller = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Reattaches the view model to the current activity; the !! throws if the controller has
        // no base activity at this point.
        viewModel?.attachActivity(activityAsBase!!)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        viewModel?.attachActivity(activityAsBase!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.oem_order_view, container, false)
        // A click listener makes the root view clickable, so taps on empty areas are consumed here
        // with no action.
        view.setOnClickListener(NoOpClickListener)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val icon = ContextCompat.getDrawable(toolbar.context, R.drawable.ic_arrow_back_black_24dp)
        val tint = TypedValue()
        // Resolves the theme's tint colour with reference resolution on, so tint.data holds the
        // final colour; SRC_ATOP then recolours the back arrow's opaque pixels.
        toolbar.context.theme.resolveAttribute(R.attr.colorTintPrimary, tint, true)
        icon?.setColorFilter(tint.data, PorterDuff.Mode.SRC_ATOP)
        toolbar.navigationIcon = icon
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        val displaySize = NewsApi.getRealScreenSize(view.context)

        val application = activity!!.application
        // Because the provider uses the controller's own view-model store, recreating the view
        // returns the same IssueViewModel instead of building a new one.
        val viewModel = ViewModelProvider(getViewModelStore(), ViewModelProvider.AndroidViewModelFactory(application))[IssueViewModel::class.java]

        this.viewModel = viewModel

        val subscription = this.subscription
        val cid = cid
        val date = issueDate

        // The page may use the screen height less 200dp and half the screen width.
        val pageHeight = displaySize.y - NewsApi.dpToPx(200)
        val pageWidth = displaySize.x / 2

        viewModel.apply {
            // setVisible(true) and the later setVisible(false) bracket the synchronous setup of
            // newspaper, order state and page size.
            setVisible(true)

            val newspaper = ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)
            this.newspaper = newspaper
            newspaper.issueDate = date

            result = OrderHelper.OrderState().apply {
                issueId = cid
                issueDate = IssueDateInfo(newspaper.issueDate)
                service = ServiceLocator.getInstance().serviceManager.currentService
                // Uses the service's own serviceInfo when present and only otherwise asks NewsApi
                // for the subscription state.
                issueInfo = service.serviceInfo ?: NewsApi.getSubscriptionState(service)

                // Messages are skipped when the user already holds a subscription to this issue on
                // the current service.
                skipMessages = SubscriptionManager.findSubscription(issueId, service) != null
            }

            // Fit the page into the available area, keeping its aspect ratio
            val scale = Math.max(newspaper.height.toFloat() / pageHeight, newspaper.width.toFloat() / pageWidth)
            // One scale factor for both sides keeps the aspect ratio: with a 1000x1500 page and a
            // 540x1200 area, scale = max(1500/1200, 1000/540) ≈ 1.85, giving 540x810. A page
            // smaller than the area gets a scale below 1 and is enlarged.
            this.pageWidth = (newspaper.width / scale).toInt()
            this.pageHeight = (newspaper.height / scale).toInt()

            loadingState.onNext(newspaper.isRadioSupported)

            updateFavoriteState()

            setVisible(false)
            downloadingState.onNext(!ServiceLocator.getInstance().settings.orderSettings.calendarDisabled)

            postRefresh()
            updateDownloadState()

            // Fetches the thumbnail URLs on an io thread and hands the success value to
            // TitleConsumer; the value is then dropped, and OrderSetupAction runs on the main
            // thread once the fetch completes.
            subscription.add(ClientConfigService.fetchThumbnailUrls(ServiceLocator.getInstance().serviceManager.currentService)
                    .doOnSuccess(TitleConsumer<Any>(this))
                    .ignoreElement()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderSetupAction(this, view, displaySize, this@OrderController)))
        }

        val listen = view.findViewById<View>(R.id.toolbar_listen)
        // Each view binding below follows one pattern: observe on the main thread so views are
        // touched only there, and add the disposable to subscription.
        this.subscription.add(
                viewModel.loadingState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(VisibilitySetter(listen), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        listen.setOnClickListener(IssueOpenClickListener(this, viewModel))

        val sub = view.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        this.subscription.add(
                viewModel.favoriteState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SwitchCheckedConsumer(this, sub), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        sub.setOnCheckedChangeListener(SwitchCheckedChangeListener(this, viewModel))

        val calendar = view.findViewById<CalendarView>(R.id.calendar_view)
        this.subscription.add(
                viewModel.downloadingState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CalendarVisibilityConsumer(this, viewModel, calendar), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        this.subscription.add(
                viewModel.visibleState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProgressDialogConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        val okButton = view.findViewById<MaterialButton>(R.id.order_btn_ok)
        this.subscription.add(
                viewModel.busyState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ButtonEnabledConsumer(okButton), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        okButton.setOnClickListener(FirstOptionClickListener(viewModel))

        val progress = view.findViewById<NewspaperDownloadProgress>(R.id.order_download_progress)
        this.subscription.add(
                viewModel.groupState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MylibraryGroupConsumer(progress), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        this.subscription.add(
                viewModel.reloadState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ProgressResetConsumer(progress), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        this.subscription.add(
                viewModel.downloadState.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DownloadStateConsumer(progress), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        progress.setOnClickListener(SecondOptionClickListener(viewModel))

        this.subscription.add(
                viewModel.urlEvents.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ErrorDialogConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        this.subscription.add(
                viewModel.dateEvents.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(IssueViewsUpdater(this, viewModel), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        val thumbnailView = view.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        // The placeholder shows until OrderSetupAction binds the real issue after the thumbnail
        // fetch.
        thumbnailView.showPlaceholder()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        viewModel?.let {
            val dialogState = it.dialogState
            dialogState.controller?.dispose()
            dialogState.controller = null
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key restores an empty id, and a missing date restores epoch zero, since
        // Bundle.getLong defaults to 0.
        cid = savedInstanceState.getString(stateCidKey, "")
        issueDate = Date(savedInstanceState.getLong(stateIssueDateKey))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateCidKey, cid)
        // The date is stored as epoch milliseconds so it round-trips exactly through Date(long) on
        // restore.
        outState.putLong(stateIssueDateKey, issueDate.getTime())
    }

    /**
     * Completion callback for the thumbnail fetch; it needs the inflated root to find views
     * because it runs after onCreateView has returned.
     */
    private class OrderSetupAction(private val viewModel: IssueViewModel, private val root: View,
                                   point: Point, private val controller: OrderController) : Action {

        override fun run() {
            // The created issue's work is tied to the controller's subscription, so it is disposed
            // along with the view bindings.
            val issue = viewModel.createIssueAction(controller.subscription)

            val dateView = root.findViewById<TextView>(R.id.issue_date)
            dateView.text = viewModel.getDateText()

            val thumbnailView = root.findViewById<OrderThumbnailView>(R.id.thumbnailView)
            thumbnailView.bind(issue)
            val image = thumbnailView.findViewById<ImageView>(R.id.thumbnail)
            // The image takes its natural width but the thumbnail container's current height, then
            // invalidate forces a redraw with the new size.
            image.layoutParams = FrameLayout.LayoutParams(FrameLayout
                    .LayoutParams.WRAP_CONTENT, thumbnailView.height)
            thumbnailView.invalidate()
        }
    }

    private object NoOpClickListener : View.OnClickListener {

        override fun onClick(view: View) {
        }
    }
}
