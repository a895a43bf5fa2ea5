/*
 * Drives a purchase screen: it loads a newspaper's subscription plans, registration fields and
 * store product details, and turns user actions, store purchases and returned screen results into
 * one-shot navigation effects. Construction reads the issue response, step index and schedule from
 * the arguments, starts the first load, connects billing and subscribes to bundle-purchase and
 * service-change events. Bundle purchases and store purchases record a numeric purchase state that
 * later decides the confirmation type and what a "ready" reload does. Authorization results lead
 * to authorizeService, which either asks for registration, orders the issue directly or hands off
 * to the authorization callable. All Rx work is held in one CompositeDisposable that is disposed,
 * along with the billing service, when the model is cleared.
 */
package app.payment.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.article.share.LibraryHelper
import app.billing.BillingService
import app.core.dialogs.OrderHelper
import app.core.dialogs.PublicationPeriod
import app.core.dialogs.SubscriptionState
import app.core.dialogs.ViewState
import app.events.BundlePurchasedEvent
import app.core.events.ServiceChangedEvent
import app.logging.AppLog
import app.core.rx.asyncIo
import app.di.ServiceLocator
import app.events.EventBus
import app.features.NewsApi
import app.registration2.BillingFieldUtils
import app.registration2.SubscriptionCache
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Implements PurchaseFlow; the flags chosen at construction turn off the subscription or SKU
 * requests, pick the authorize or register screen, and decide whether a premium confirmation
 * screen follows a completed purchase.
 */
class PaymentViewModel(
    application: Application,
    arguments: android.os.Bundle,
    private val billingService: BillingService,
    private val requestSubscriptions: Boolean,
    private val requestSkuDetails: Boolean,
    private val authorizeOnCheckTrial: Boolean,
    private val needShowPremiumConfirmation: Boolean
) : AndroidViewModel(application), PurchaseFlow {

    /**
     * Told about every store purchase before the order starts.
     */
    private val billingController = ServiceLocator.getInstance().billingController
    /**
     * Owns every subscription started here, including the two event-bus streams, so onCleared ends
     * all of them at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts as Idle and later holds Success or an error state; a loaded value also overrides the
     * issue response passed in the arguments.
     */
    var issuesResult = MutableLiveData<ViewState<IssuesData>>()
    val contentType = MutableLiveData<PurchaseFlow.Step>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Carries one-shot effects. Each effect is set and then immediately replaced by Dismiss:
     * active observers receive both in order, while an observer that attaches later only sees
     * Dismiss, so the effect is not replayed.
     */
    val navigation = MutableLiveData<PurchaseFlow.Effect>()
    val cover = MutableLiveData<Bitmap>()
    val showPaywall = MutableLiveData<Boolean>()
    /**
     * Read-only views of loading and navigation for PurchaseFlow callers.
     */
    override val isLoading: androidx.lifecycle.LiveData<Boolean> get() = loading
    override val effects: androidx.lifecycle.LiveData<PurchaseFlow.Effect> get() = navigation

    /**
     * Starts from the argument index and is forced to SingleIssue once a load yields no
     * subscriptions.
     */
    private lateinit var expectedContentType: PurchaseFlow.Step
    private lateinit var _getIssueResponse: GetIssuesResponse
    private var issueSchedule: PublicationPeriod? = null
    private var billingInfo: BillingInfoUiData? = null
    /**
     * Copied from the ready argument of the latest successful load; only when true does that load
     * go on to a payment or confirmation step.
     */
    private var isPaymentReady = false

    /**
     * Set by startBundlePurchase; a null bundle and null bundleInfo together mark the trial case
     * in loadIssues.
     */
    var bundle: Bundle? = null

    var bundleInfo: NewspaperBundleInfo? = null

    // 5 after a purchase, 6 for a bundle, 7 for a bundle with newspaper info
    private var purchaseState: Int = 0

    init {
        SimpleDateFormat("dd MMM yyyy", Locale.US)

        // A store purchase sets state 5, so completePurchase uses confirmation type 2, and orders
        // the item without opening the issue afterwards.
        billingService.onPurchase = { purchase ->
            purchaseState = 5
            billingController.onPurchased()
            AppLog.Logger2.debug("IAP", "purchased product: " + purchase.orderId + " " + purchase.skus)
            processPurchase(purchase, false)
        }

        issuesResult.value = ViewState.Idle()
        // The stored integer must be a valid Step ordinal; a missing key gives 0, the first Step,
        // and an index past the last value throws.
        expectedContentType = PurchaseFlow.Step.values()[arguments.getInt("PaymentViewModelContentTypeKey", 0)]
        // With no response in the arguments, a default one is built from empty collections and the
        // current service, so getIssuesResponse always has a service to work with.
        _getIssueResponse =
            arguments.getParcelable<GetIssuesResponse>("get_issues_result")
                ?: GetIssuesResponse(
                    HashMap<String, String>(), ArrayList(),
                    ArrayList(),
                    ServiceLocator.getInstance().serviceManager.currentService,
                    false,
                    true, false, null
                )
        issueSchedule =
            LibraryHelper.getPeriodOrNull(arguments, "PaymentViewModelIssueScheduleKey")

        // The first load passes false, so it only fills the screen and never opens a payment step
        // by itself.
        loadIssues(false)

        val serviceLocator = ServiceLocator.getInstance()
        // Billing connects only when the app configuration enables it.
        if (serviceLocator.appConfiguration.billing.enabled) {
            billingService.connect()
        }

        // Bundle-purchase events are delivered to their handler on the main thread.
        disposables.add(
            EventBus.EventBus.observe(BundlePurchasedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PurchaseEventHandler(this))
        )

        // Service changes are mapped and then delivered to their handler on the main thread.
        disposables.add(
            EventBus.EventBus.observe(ServiceChangedEvent::class.java)
                .map(ServiceChangedMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceChangedHandler(this))
        )

        // The paywall shows only when payment is not required for the active service.
        showPaywall.value = !isPaymentRequired()
        loading.value = true
        navigation.value = PurchaseFlow.Effect.Dismiss
    }

    /**
     * Stores the chosen bundle and sets purchase state 7 when newspaper info comes with it, or 6
     * without it; those states make a ready reload reopen the payment screen.
     */
    override fun startBundlePurchase(bundle: Bundle, bundleInfo: NewspaperBundleInfo?) {
        this.bundle = bundle
        this.bundleInfo = bundleInfo
        purchaseState = if (bundleInfo != null) {
            7
        } else {
            6
        }
        var authorized = false
        // Looks the service up by name so its current authorization is used, falling back to the
        // response's own service object when the manager has none by that name.
        var service = ServiceLocator.getInstance().serviceManager.getService(
            getIssuesResponse.service.name
        )
        if (service == null) {
            service = getIssuesResponse.service
        }
        if (service.isAuthorized) {
            authorized = true
        } else {
            // The return flag and the response go with the account screen; its result arrives in
            // onActivityResult under REQUEST_AUTHORIZE.
            val extras = android.os.Bundle()
            extras.putBoolean("return_to_payment", true)
            extras.putParcelable("get_issues_result", getIssuesResponse)

            val screen = if (authorizeOnCheckTrial) {
                PurchaseFlow.Effect.Screen.AuthorizeAccount
            } else {
                PurchaseFlow.Effect.Screen.RegisterAccount
            }

            navigation.value = PurchaseFlow.Effect.OpenScreen(screen, extras, REQUEST_AUTHORIZE)
            navigation.value = PurchaseFlow.Effect.Dismiss
        }

        if (authorized) {
            showPaymentScreen()
        }
    }

    /**
     * Opens the authorize screen with the return flag set; the result is handled like any other
     * REQUEST_AUTHORIZE result.
     */
    override fun dismiss() {
        val extras = android.os.Bundle()
        extras.putBoolean("return_to_payment", true)
        navigation.value = PurchaseFlow.Effect.OpenScreen(PurchaseFlow.Effect.Screen.AuthorizeAccount, extras, REQUEST_AUTHORIZE)
        navigation.value = PurchaseFlow.Effect.Dismiss
    }

    /**
     * Disposing stops pending loads and the event subscriptions before the billing service is
     * released.
     */
    override fun onCleared() {
        disposables.dispose()
        billingService.release()
    }

    /**
     * A service missing from the active services counts as needing payment, so the paywall stays
     * hidden in that case.
     */
    internal fun isPaymentRequired(): Boolean {
        val service = ServiceLocator.getInstance().serviceManager.getActiveService(
            getIssuesResponse.service.name
        )
        return service == null || service.isPaymentRequired
    }

    // the loaded response wins over the one passed in the arguments
    internal val getIssuesResponse: GetIssuesResponse
        get() {
            // Once a load has succeeded and its data carries a response, that response is used;
            // until then, or when it is null, the one from the arguments is used.
            val data = issuesResult.value?.getValue()
            data?.issuesResponse?.let { return it }

            return _getIssueResponse
        }

    /** Loads the screen's data again, as at the start. */
    fun init() = loadIssues(false)

    /**
     * Zips three requests into one IssuesData through IssuesZipper. Disabled requests are replaced
     * by empty lists or maps, so the zip still emits, and any failure goes to the error consumer.
     */
    internal fun loadIssues(ready: Boolean) {
        loading.value = true

        val service = getIssuesResponse.service
        disposables.add(
            Single.zip(
                asyncIo<List<Subscription>>(
                    if (requestSubscriptions) SubscriptionCache.getSubscriptions(
                        service,
                        true
                    ) else Single.just(emptyList())
                ),
                NewsApi.getRegistrationFields(service),
                if (requestSkuDetails) {
                    // SKU details are requested for the product SKUs of the current response.
                    billingService.getSkuDetails(getIssuesResponse.iapProductSkus)
                } else {
                    Single.just(emptyMap())
                },
                IssuesZipper(this)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<IssuesData> {
                    @Throws(Exception::class)
                    override fun accept(data: IssuesData) {
                        // This is recorded before the early return below, so a trial load with no
                        // plans still updates the flag.
                        isPaymentReady = ready
                        billingInfo = BillingFieldUtils.createBillingInfo(data.billingInfo)
                        loading.value = false
                        issuesResult.value = ViewState.Success(data)
                        // With neither a bundle nor bundle info the purchase is a trial, which
                        // needs at least one subscription plan.
                        val trial = bundle == null && bundleInfo == null
                        // In that case the screen cannot continue: when plans were requested it
                        // finishes with RESULT_CANCELED, and when they were not it just stops,
                        // leaving the content type unset.
                        if (data.subscriptions.isEmpty() && trial) {
                            if (requestSubscriptions) {
                                AppLog.Logger2.error(
                                    "PaymentViewModel",
                                    "Cannot get subscription plan"
                                )

                                navigation.value = PurchaseFlow.Effect.Finish(Activity.RESULT_CANCELED)
                                navigation.value = PurchaseFlow.Effect.Dismiss
                            }

                            return
                        }

                        var expected = expectedContentType
                        // Reaching this line with no plans means a bundle was chosen, so the step
                        // becomes SingleIssue; for example, a bundle purchase with subscriptions
                        // turned off always lands here.
                        if (issuesResult.value?.getValue()?.subscriptions.isNullOrEmpty()) {
                            expected =
                                PurchaseFlow.Step.SingleIssue
                        }
                        expectedContentType = expected
                        contentType.value = expected
                        // A single issue with a known cid asks the view for thumbnail metrics
                        // once, while no cover bitmap is held; the callback receives this model
                        // and the issue info.
                        if (contentType.value == PurchaseFlow.Step.SingleIssue &&
                            getIssuesResponse.cid != null
                        ) {
                            run {
                                if (cover.value == null) {
                                    val ni = NewspaperInfo.create(getIssuesResponse.cid, getIssuesResponse.issueDate)
                                    val metricsCallback = ThumbnailMetricsCallback(
                                        this@PaymentViewModel,
                                        ni
                                    )

                                    navigation.value = PurchaseFlow.Effect.GetThumbnailMetrics(
                                        metricsCallback
                                    )
                                    navigation.value = PurchaseFlow.Effect.Dismiss
                                }
                            }
                        }

                        // Only a ready load continues: states 6 and 7 reopen the payment screen,
                        // state 2 restarts when the first plan has a trial and otherwise opens
                        // payment confirmation without the response, and states 3 and 4 open it
                        // with the response.
                        if (isPaymentReady) {
                            when (purchaseState) {
                                6, 7 -> showPaymentScreen()
                                2 -> {
                                    val state = issuesResult.value?.getValue()
                                    var sub: Subscription? = null
                                    if (state != null && !state.subscriptions.isEmpty()) {
                                        sub = state.subscriptions[0]
                                    }
                                    if (sub != null && sub.trial != null) {
                                        navigation.value = PurchaseFlow.Effect.Restart
                                        navigation.value = PurchaseFlow.Effect.Dismiss
                                    } else {
                                        navigation.value = PurchaseFlow.Effect.OpenPaymentConfirmation(null, null, null, null, getIssuesResponse.service, false, REQUEST_PAYMENT, null, billingInfo)
                                        navigation.value = PurchaseFlow.Effect.Dismiss
                                    }
                                }
                                3, 4 -> {
                                    navigation.value = PurchaseFlow.Effect.OpenPaymentConfirmation(null, null, null, null, getIssuesResponse.service, false, REQUEST_PAYMENT, getIssuesResponse, billingInfo)
                                    navigation.value = PurchaseFlow.Effect.Dismiss
                                }
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        // Stores the converted error and offers a retry that reloads with the same
                        // ready flag.
                        issuesResult.value = LibraryHelper.toError(throwable, getApplication<Application>())
                        loading.value = false
                        navigation.value = PurchaseFlow.Effect.ShowNetworkError { loadIssues(ready) }
                        navigation.value = PurchaseFlow.Effect.Dismiss
                    }
                }))
    }

    /**
     * Only RESULT_OK results for the two request codes are acted on; anything else is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.Logger2.debug("Payment", "onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=" + (if (data != null) data.extras else "null"))
        when {
            requestCode == REQUEST_PAYMENT && resultCode == Activity.RESULT_OK -> completePurchase()
            requestCode == REQUEST_AUTHORIZE && resultCode == Activity.RESULT_OK -> {
                // A service created on the account screen becomes the preferred one before
                // authorization; with none returned, a single known service is used directly and
                // several are offered to the user to choose from.
                val service = data?.getParcelableExtra<Service>(
                    "extra_created_service"
                )
                if (service != null) {
                    setPreferredService(service)
                    authorizeService(service)
                } else {
                    val services = ServiceLocator.getInstance().serviceManager.getServices()
                    if (services.size == 1) {
                        authorizeService(services[0])
                    } else {
                        navigation.value = PurchaseFlow.Effect.SelectService(services) { authorizeService(it) }
                        navigation.value = PurchaseFlow.Effect.Dismiss
                    }
                }
            }
        }
    }

    /**
     * Reads the response from the arguments, not the loaded one: an available issue is opened,
     * otherwise it is downloaded unless skipDownload is set, and the flow finishes in every case.
     */
    private fun handleIssuesResponse() {
        when {
            _getIssueResponse.openAvailable -> {
                navigation.value = PurchaseFlow.Effect.OpenAvailableNewspaper(_getIssueResponse)
                navigation.value = PurchaseFlow.Effect.Dismiss
            }
            !_getIssueResponse.skipDownload -> {
                navigation.value = PurchaseFlow.Effect.DownloadAvailableNewspaper(_getIssueResponse)
                navigation.value = PurchaseFlow.Effect.Dismiss
            }
        }
        finishFlow()
    }

    /**
     * The view carries out the order; a failed order does nothing here. A successful one opens the
     * issue when openAfterOrder is true, as in the auto-renew path, and otherwise completes the
     * purchase, as after a store purchase.
     */
    private fun processPurchase(item: Purchase?, openAfterOrder: Boolean) {
                    AppLog.Logger2.debug("Payment", "order item=" + item)

                    navigation.value = PurchaseFlow.Effect.StartOrder(getIssuesResponse, item) { success: Boolean ->
                                if (success) {
                                    AppLog.Logger2.debug("Payment", "item purchased: " + getIssuesResponse.title + " " + getIssuesResponse.issueDate)
                                    if (openAfterOrder) {
                                        handleIssuesResponse()
                                    } else {
                                        completePurchase()
                                    }
                                }
                            }

                    navigation.value = PurchaseFlow.Effect.Dismiss
    }

    /**
     * Posts the issue target for the current service and cid before finishing with RESULT_OK.
     */
    private fun finishFlow() {
        EventBus.EventBus.events.post(OrderHelper.IssueTarget(
                getIssuesResponse.service, getIssuesResponse.cid, true))
        navigation.value = PurchaseFlow.Effect.Finish(Activity.RESULT_OK)
        navigation.value = PurchaseFlow.Effect.Dismiss
    }

    /**
     * Fetches the service's subscription state off the main thread and keeps loading shown until a
     * branch below ends it.
     */
    fun authorizeService(service: Service) {
        loading.value = true
        disposables.add(
            Single.fromCallable { NewsApi.getSubscriptionState(service) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SubscriptionState?> {
                    @Throws(Exception::class)
                    override fun accept(userSubscriptionStatus: SubscriptionState?) {
                        AppLog.Logger2.debug("Payment", "handleAuthorizationResult preferredService=$service, userSubscriptionStatus=$userSubscriptionStatus")
                        val currentLocator = ServiceLocator.getInstance()
                        // An unregistered service is sent to registration unless the configuration
                        // skips it; the extras mark the authorization as coming from another host
                        // and name the preferred service.
                        if (!service.isRegistered && !currentLocator.appConfiguration.authorization.skipRegistration) {
                            loading.value = false
                            val extras = android.os.Bundle()
                            extras.putParcelable("get_issues_result", getIssuesResponse)
                            extras.putBoolean("return_to_payment", true)
                            extras.putBoolean("authorized_on_other_host", true)
                            extras.putString("preferred_service", service.name)

                            navigation.value = PurchaseFlow.Effect.OpenScreen(PurchaseFlow.Effect.Screen.RegisterAccount, extras, REQUEST_AUTHORIZE)
                            navigation.value = PurchaseFlow.Effect.Dismiss
                            return
                        }

                        setPreferredService(service)
                        // An auto-renewing subscription needs no payment: with both cid and issue
                        // date known the issue is ordered without a purchase and opened, otherwise
                        // the flow finishes with RESULT_OK.
                        if (userSubscriptionStatus != null && userSubscriptionStatus.autoRenew) {
                            loading.value = false
                            val cid = getIssuesResponse.cid
                            val date = getIssuesResponse.issueDate
                            if (cid != null && date != null) {
                                processPurchase(null, true)
                            } else {
                                navigation.value = PurchaseFlow.Effect.Finish(Activity.RESULT_OK)
                                navigation.value = PurchaseFlow.Effect.Dismiss
                            }
                        } else {
                            // Without auto-renew, the authorization callable runs on the io
                            // scheduler and its result goes to the handler on the main thread.
                            disposables.add(
                                Single.fromCallable(AuthorizationCallable(this@PaymentViewModel))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(AuthorizationResultHandler(this@PaymentViewModel)))
                        }
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        // On failure loading stops and no effect is sent, so the screen stays
                        // where it is.
                        AppLog.Logger2.error("Payment", "Cannot get subscription state: " + throwable)
                        loading.value = false
                    }
                })
        )
    }

    /**
     * Opens payment confirmation with the chosen bundle, bundle info, current service, response
     * and billing info under REQUEST_PAYMENT.
     */
    private fun showPaymentScreen() {
                    navigation.value = PurchaseFlow.Effect.OpenPaymentConfirmation(null, null, bundle, bundleInfo, getIssuesResponse.service, false, REQUEST_PAYMENT, getIssuesResponse, billingInfo)
                    navigation.value = PurchaseFlow.Effect.Dismiss
    }

    /**
     * With premium confirmation turned on, a Confirmation screen is opened whose type comes from
     * the purchase state; otherwise the issue response is handled as after an order.
     */
    private fun completePurchase() {
        if (needShowPremiumConfirmation) {
            val bundle = bundle
            val bundleInfo = bundleInfo

            // premium confirmation type for the current purchase state
            val cType: Int
            // States 3 and 5 give 2 and state 4 gives 1; state 7 gives 2 for a bundle prepaid by
            // issue date and 1 otherwise; every other state, including 6, gives 0.
            when (purchaseState) {
                3, 5 -> cType = 2
                4 -> cType = 1
                7 -> cType = if (bundle != null && bundle.isPrepaidByIssueDate) {
                    2
                } else {
                    1
                }
                else -> cType = 0
            }

            val extras = android.os.Bundle()
            extras.putInt("PremiumConfirmationViewControllerType", cType)
            extras.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse.includeSupplements)
            extras.putBoolean("SKIP_DOWNLOAD", getIssuesResponse.skipDownload)

            // Bundle info takes precedence and also replaces the issue schedule; otherwise issue
            // info is built only when the response has both a cid and a date, and stays null when
            // it has neither.
            var newspaperInfo: NewspaperInfo? = null
            if (bundleInfo != null) {
                newspaperInfo = NewspaperInfo()
                newspaperInfo.cid = bundleInfo.cid
                newspaperInfo.issueDate = bundleInfo.issueDate
                val service = ServiceLocator.getInstance().serviceManager.currentService
                newspaperInfo.region = service?.name
                issueSchedule = bundleInfo.periodicity
            } else if (getIssuesResponse.cid != null && getIssuesResponse.issueDate != null) {
                newspaperInfo = NewspaperInfo()
                newspaperInfo.cid = getIssuesResponse.cid
                newspaperInfo.issueDate = getIssuesResponse.issueDate
                newspaperInfo.region = getIssuesResponse.service?.name
            }
            extras.putParcelable("NEWSPAPER_INFO", newspaperInfo)
            // The schedule is passed by ordinal, with -1 when none is known.
            extras.putInt("ISSUE_SCHEDULE_KEY", if (issueSchedule == null) -1 else issueSchedule!!.ordinal)
            // The request code is -1, so this screen's result never matches a case in
            // onActivityResult.
            navigation.value = PurchaseFlow.Effect.OpenScreen(
                PurchaseFlow.Effect.Screen.Confirmation,
                extras,
                -1
            )
            navigation.value = PurchaseFlow.Effect.Dismiss
        } else {
            handleIssuesResponse()
        }
        finishFlow()
    }

    /**
     * Changes the service on whichever response getIssuesResponse returns at that moment, which is
     * the loaded one once a load has succeeded.
     */
    private fun setPreferredService(service: Service) {
        getIssuesResponse.service = service
    }

    internal companion object {

        /**
         * These codes tell the two result cases in onActivityResult apart.
         */
        private const val REQUEST_PAYMENT = 2000
        private const val REQUEST_AUTHORIZE = 2002

    }

}
