/*
 * Android view model that keeps one Service attached at a time and exposes that service's billing
 * info, bundle subscriptions, loading flag and error dialogs as LiveData. On creation it resets
 * every LiveData, attaches the current service and listens to the event bus: a catalog change for
 * the attached service resets state, and a change to an active service attaches it. Attaching
 * starts a billing fetch and combines the service's state stream with the user's bundles, passing
 * the results to StateObserver. Work tied to a service lives in cancelDisposables, which reset
 * clears, while the long-lived listeners in disposables end only in onCleared.
 */
package app.bundles.subscription

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.article.share.LibraryHelper
import app.ixnotor.model.IxnoTorSubscription
import app.ixnotor.service.SubscriptionManager
import app.catalog.sync.bundles.BundleRepository
import app.core.dialogs.ErrorAction
import app.core.dialogs.ErrorInfo
import app.core.dialogs.SubscriptionState
import app.core.dialogs.ViewState
import app.core.dialogs.value
import app.deviceid.AppSettings
import app.di.ServiceLocator
import app.events.EventBus
import app.core.events.CatalogChangedEvent
import app.core.events.ServiceChangedEvent
import app.features.NewsApi
import app.registration2.BillingFieldUtils
import app.service.state.ServiceStateManager
import app.user.bundle.UserBundle
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class BundleSubscriptionViewModel(application: Application):
    AndroidViewModel(application) {
    private val disposables = CompositeDisposable()
    /**
     * Holds the billing fetch, the combined bundle stream and cancel requests for the attached
     * service; clearing it on reset stops a detached service's results from reaching LiveData.
     */
    private val cancelDisposables = CompositeDisposable()
    private val bundleManager: BundleRepository? = ServiceLocator.getInstance().bundleRepository
    private val bundleLoader: ServiceStateManager = ServiceLocator.getInstance().subscriptionRepository
    val billingInfo = MutableLiveData<ViewState<BillingInfoUiData>>()
    @JvmField val compositeData = MutableLiveData<ViewState<CompositeViewModel>>()
    private val settings: AppSettings = ServiceLocator.getInstance().appSettings()
    /**
     * When this is false, attachService uses a fixed empty Success list instead of the
     * repository's combined subject.
     */
    private val cacheEnabled: Boolean = settings.oemBuildParams.bundlesSupported
    private val networkOnly: Boolean = !cacheEnabled

    val isSubscriptionAvailable = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val catalogBundles = MutableLiveData<ViewState<List<IxnoTorSubscription>>>()
    val dialogMessage = MutableLiveData<ErrorInfo?>()
    /**
     * Stays null until attachService runs, and reset sets it back to null; while it is null,
     * cancelBundle and refresh return early and catalogBundles stops updating.
     */
    @JvmField var service: Service? = null

    init {
        // Runs first so each LiveData holds Idle or false before any listener fires;
        // loadBillingInfo relies on billingInfo being non-null.
        reset()

        // Starts a load only when NewsApi.isInProgress accepts the shared subject's current value,
        // and ignores the result of that load.
        if (NewsApi.isInProgress(SubscriptionManager.resultSubject.value)) {
            SubscriptionManager.loadSubscriptions().subscribe()
        }

        disposables.add(
            SubscriptionManager.resultSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { state ->
                    if (service != null) {
                        // Results are forwarded only while a service is attached, so a view model
                        // that has been reset keeps catalogBundles at Idle.
                        catalogBundles.postValue(state)
                    }
                })
        )

        disposables.add(EventBus.observe(CatalogChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Catalog events for other services are ignored.
                if (it.service == service) {
                    reset()
                }
            })
        )
        disposables.add(EventBus.observe(ServiceChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Events for inactive services leave the current attachment in place.
                if (it.service.isActive) {
                    attachService(it.service)
                }
            })
        )
        ServiceLocator.getInstance().serviceManager.currentService?.let {
            attachService(it)
        }
    }

    override fun onCleared() {
        // Also disposes the service-bound work, so callbacks stop after the view model is gone.
        disposables.clear()
        cancelDisposables.clear()
    }

    fun cancelBundle(bundle: UserBundle, bundleVM: CompositeViewModel) {
        // With no attached service the cancel is dropped and isLoading is left unchanged.
        val service = service ?: return
        isLoading.value = true

        cancelDisposables.add(
            bundleManager!!.cancelBundle(
                service,
                bundle.userProductId
            )
                .subscribe({
                        isLoading.value = false
                    },
                    {
                        isLoading.value = false
                        // Offers a retry that repeats the same cancel with the same bundle.
                        showErrorDialog(null, RetryCancelBundleRunnable(bundle, bundleVM))
                    })
        )
    }

    fun reset() {
        service = null
        compositeData.value = ViewState.Idle()
        billingInfo.value = ViewState.Idle()
        isSubscriptionAvailable.value = false
        isLoading.value = false
        catalogBundles.value = ViewState.Idle()
        // Disposing here drops pending billing, bundle and cancel responses from the previous
        // service.
        cancelDisposables.clear()
    }

    fun hasBundle(cid: String, serviceName: String): Boolean {
        // With no list in catalogBundles, pos falls back to -1 and the method returns false;
        // otherwise it returns true if any entry matches both cid and serviceName.
        val pos = catalogBundles.value?.value?.indexOfFirst {
            it.cid == cid && it.serviceName == serviceName
        } ?: -1

        return (
            if (pos != -1)
                catalogBundles.value!!.value!![pos]
            else null) != null
    }

    fun isServiceActive(): Boolean {
        return service?.isAvailable == true
    }

    private fun loadBillingInfo(service: Service) {
        // The loading state is captured so that the callbacks below can tell whether a newer
        // request has replaced it.
        billingInfo.value = billingInfo.value!!.toLoading()
        val state = billingInfo.value
        cancelDisposables.add(
            NewsApi.getRegistrationFields(service).map {
                BillingFieldUtils.createBillingInfo(it)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Ignore results of a request that a newer one has replaced
                        if (state == billingInfo.value) {
                            billingInfo.value = ViewState.Success(it)
                        }
                    },
                    {
                        if (state == billingInfo.value) {
                            // Errors are converted to an error ViewState with the application
                            // context, not shown as a dialog.
                            billingInfo.value = LibraryHelper.toError(
                                it,
                                getApplication()
                            )
                        }
                    })
        )
    }

    /** A bundle's cancel kept to be run later (DeferredCallback). */
    class CancelAction(@JvmField val viewModel: BundleSubscriptionViewModel, @JvmField val bundle: UserBundle, @JvmField val callback: CompositeViewModel)

    /**
     * Inner class, so run calls cancelBundle on the owning view model.
     */
    private inner class RetryCancelBundleRunnable(
        val bundle: UserBundle,
        val viewModel: CompositeViewModel
    ): Runnable {
        override fun run() {
            cancelBundle(bundle, viewModel)
        }
    }

    fun subscribe(cid: String, service: Service, networkBundle: Boolean) {
        // Stays true until SubscriptionCallback reports success or error.
        isLoading.value = true
        SubscriptionManager.refreshSubscriptions(
            cid,
            false,
            networkBundle,
            false,
            service,
            SubscriptionCallback(cid, service, networkBundle)
        )
    }

    private inner class SubscriptionCallback(
        private val cid: String,
        private val service: Service,
        private val networkBundle: Boolean
    ): SubscriptionManager.SubscriptionCallback {
        override fun onSuccess() {
                isLoading.value = false
        }

        override fun onError(msg: String?) {
            isLoading.value = false
            // msg may be null, in which case showErrorDialog uses the generic server error text.
            showErrorDialog(msg, RetrySubscriptionRunnable())
        }

        private inner class RetrySubscriptionRunnable: Runnable {
            override fun run() {
                // Retries with the cid, service and networkBundle captured by the outer callback.
                subscribe(cid, service, networkBundle)
            }
        }
    }

    /**
     * Builds a dialog with a Retry button bound to positiveAction and a Cancel button bound to
     * negativeAction, which is null unless a caller passes one.
     */
    private fun showErrorDialog(msg: String?, positiveAction: Runnable?, negativeAction: Runnable? = null) {
        val stringRetryButtonTitle = LibraryHelper.getString(this, R.string.btn_retry)
        val stringCancelButtonTitle = LibraryHelper.getString(this, R.string.btn_cancel)
        val stringMsg = msg ?: LibraryHelper.getString(this, R.string.error_contacting_server)
        val stringTitle = LibraryHelper.getString(this, R.string.error_dialog_title)

        val errorInfo = ErrorInfo(
            stringTitle,
            stringMsg,
            ErrorAction(stringRetryButtonTitle, positiveAction),
            ErrorAction(stringCancelButtonTitle, negativeAction)
        )

        // Cleared right away so the dialog is shown only once
        dialogMessage.value = errorInfo
        dialogMessage.value = null
    }

    fun refresh() {
        // Does nothing until a service is attached.
        val service = service ?: return

        bundleManager?.load()
        bundleLoader.loadService(service)
        billingInfo.value?.let {
            // Billing info is fetched again only while its state counts as in progress.
            if (NewsApi.isInProgress(it))
                loadBillingInfo(service)
        }
    }

    /**
     *  Attach new service and load its billing info and bundle subscriptions
     */
    private fun attachService(service: Service) {
        this.service = service

        // Since service was just set, this becomes !service.isAvailable: an unavailable service
        // yields true, and an available one yields false.
        isSubscriptionAvailable.value = this.service != null && !isServiceActive()
        loadBillingInfo(service)

        bundleManager?.load()

        // Only the shared combinedSubject reflects the repository's user bundles; otherwise a
        // one-item subject holds an empty Success list.
        val userBundlesResource: BehaviorSubject<ViewState<List<Pair<UserBundle, Bundle>>>> = if (cacheEnabled)
            bundleManager!!.combinedSubject
        else BehaviorSubject.createDefault(ViewState.Success(emptyList()))

        // combineLatest emits nothing until both sources have emitted once, then emits again each
        // time either source changes, merging the pair through StateMerger.
        val bundleSubscriptions =
            Observable.combineLatest(
                bundleLoader.loadService(service),
                userBundlesResource,
                StateMerger.INSTANCE
            )

        // Added to cancelDisposables, so reset or a service change via a catalog event disposes
        // this stream.
        cancelDisposables.add(
            bundleSubscriptions
                .subscribe(StateObserver<Any>(this, service))
        )
    }

    /**
     * Pairs the service's subscription state with the user's bundles and their catalog bundles;
     * either part may be null.
     */
    data class CompositeViewModel(val userSubscription: SubscriptionState?,
                                  val bundleSubscriptions: List<Pair<UserBundle, Bundle>>?)
}
