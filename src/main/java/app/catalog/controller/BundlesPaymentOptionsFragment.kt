/*
 * Hosts a dialog of bundle payment options for a collection, built on two view models that are
 * created together in onCreateView. A PaymentViewModel is made first and handed to a
 * PublicationsViewModel, so the order of creation matters. LiveData from the publications model
 * drives small nested consumers, which fill the list, toggle loading and sign-in views, log the
 * popup title and react to purchase effects. A Finish effect stores a result code, and close()
 * passes the stored code to finish(). Until then the stored result stays cancelled.
 */
package app.catalog.controller

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.sort.PreviewViewModel
import app.catalog.sort.PublicationsViewModel
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import app.core.dialogs.OrderHelper
import app.di.ServiceLocator
import app.mylibrary.CollectionArgs
import app.payment.options.model.PaymentOptionsItem
import app.billing.BillingService as PaymentTracker
import app.payment.viewmodel.PaymentViewModel
import app.payment.viewmodel.PurchaseFlow.Effect as ScreenState
import app.catalog.controller.BundleListConsumer as BundleListObserver
import app.catalog.controller.LoadingVisibilityConsumer as SignInVisibilityObserver
import app.catalog.controller.RecyclerSearchConsumer as ThumbnailUrlObserver
import app.catalog.controller.ScreenStateConsumer as EffectObserver
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.stlouis.android.hc.R

internal class BundlesPaymentOptionsFragment(args: Bundle?) : BaseController(args), PointCallback {
    /**
     * View references are set in onCreateView and read by the consumers, mostly through safe
     * calls, so updates after view teardown are skipped.
     */
    @JvmField var loadingStatusView: LoadingStatusView? = null
    @JvmField var optionsAdapter: OrderHelper? = null
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var signInView: TextView? = null
    /**
     * Assigned only in onCreateView; reading it earlier, as getViewModel would, throws for an
     * uninitialized lateinit.
     */
    private lateinit var vm: PreviewViewModel
    private lateinit var paymentViewModel: PaymentViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model exists only once the view has been created
        if (::vm.isInitialized) {
            vm.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Throws if the controller has no attached activity.
        val app = activity?.application!!

        // ViewModelProvider reuses an existing instance from viewModelStore, so this factory runs
        // only when no PaymentViewModel is stored yet; subscriptions and SKU details are not
        // requested.
        paymentViewModel = object : ViewModelProvider.AndroidViewModelFactory(app) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                    PaymentViewModel(app, args,
                            PaymentTracker(applicationContext!!),
                            requestSubscriptions = false,
                            requestSkuDetails = false,
                            authorizeOnCheckTrial = true,
                            needShowPremiumConfirmation = true) as T
        }.run { ViewModelProvider(viewModelStore, this).get(PaymentViewModel::class.java) }


        // Must follow the payment model, which the publications model takes as a constructor
        // argument.
        vm = object : ViewModelProvider.AndroidViewModelFactory(app) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) =
                    PublicationsViewModel(app, args, paymentViewModel) as T
        }.run { ViewModelProvider(viewModelStore, this).get(PublicationsViewModel::class.java) }

        val root = inflater.inflate(R.layout.bundles_payment_options, container, false)
        signInView = root.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = root.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        recyclerView = root.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            val context = root.context
            layoutManager = LinearLayoutManager(context)
        }
        // Finishes with closeResult, which is RESULT_CANCELED unless a Finish effect has set it.
        root.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener { close() }
        // Opens the payment screen for the collection id read from this controller's args.
        signInView?.setOnClickListener { PaymentActivity.go(context!!, Args.paymentGo(CollectionArgs(args).collectionId)) }
        // Retrying the load restarts PaymentViewModel and the publications model's failed loads.
        loadingStatusView?.button?.setOnClickListener { paymentViewModel.init(); vm.refresh() }

        // The nested RecyclerSearchConsumer logs the popup open with each title; a null title
        // throws at its `!!`.
        vm.title.observe(viewLifecycleOwner, RecyclerSearchConsumer(this))
        // Resolves through the import alias to the top-level consumer, not the nested class of the
        // same name.
        vm.thumbnailUrl.observe(viewLifecycleOwner, ThumbnailUrlObserver(this))
        // The full observers first: the list's adapter (its cells' buyer) and status, the sign-in text (hidden while
        // loading and from a reader signed in)
        vm.items.observe(viewLifecycleOwner, BundleListObserver(this))
        // The observer gets true when loading or when a signed-in service exists; for example, not
        // loading and not signed in passes false.
        vm.isLoading.observe(viewLifecycleOwner) { loading -> SignInVisibilityObserver(this).onChanged(loading == true
                || ServiceLocator.getInstance().serviceManager.currentService?.isSignedIn == true) }
        // The nested consumer, which ignores null lists and builds the adapter on first use.
        vm.items.observe(viewLifecycleOwner, BundleListConsumer(this))
        vm.isLoading.observe(viewLifecycleOwner, LoadingVisibilityConsumer(this))
        // The nested consumer handles Finish itself and forwards every other effect.
        vm.effects.observe(viewLifecycleOwner, ScreenStateConsumer(this))

        return root
    }

    /**
     * Clearing these makes later LiveData callbacks skip the list, since they reach it through
     * safe calls.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        recyclerView = null
        loadingStatusView = null
    }

    /**
     * Sizes the dialog to the dialog_width dimension with unbounded height; outSize is left
     * untouched when there is no view.
     */
    override fun onPointSelected(requestedSize: Int, outSize: Point) {
        val currentView = view
        if (currentView != null) {
            outSize.x = currentView.resources.getDimensionPixelOffset(R.dimen.dialog_width)
            outSize.y = Int.MAX_VALUE
        }
    }

    /** The result that close() hands back (set by setResult; cancelled until then). */
    private var closeResult: Pair<Int, Intent?> = Pair(android.app.Activity.RESULT_CANCELED, null)

    /**
     * Only records the result; nothing closes until close() runs.
     */
    private fun setResult(resultCode: Int, data: Intent?) {
        closeResult = Pair(resultCode, data)
    }

    private fun close() = finish(closeResult.first, closeResult.second)

    /**
     * Non-Finish effects go to a new instance of the aliased top-level consumer for each effect. A
     * Finish effect stores its code with null data.
     */
    private class ScreenStateConsumer(controller: BundlesPaymentOptionsFragment) : Consumer<ScreenState>(controller) {
        override fun onAccept(fragment: BundlesPaymentOptionsFragment, result: ScreenState) {
            // Finish closes here; the other effects go to the full ScreenStateConsumer.
            if (result is ScreenState.Finish) {
                fragment.setResult(result.code, null)
                fragment.close()
            } else EffectObserver(fragment).onChanged(result)
        }
    }

    private class RecyclerSearchConsumer(controller: BundlesPaymentOptionsFragment) : Consumer<String>(controller) {
        override fun onAccept(fragment: BundlesPaymentOptionsFragment, result: String?) {
            fragment.vm.analyticsTracker.trackPopupOpen(result!!)
        }
    }

    /**
     * The adapter is created once, on the first non-null list, and reused after that. Each later
     * list replaces its items through setItems.
     */
    private class BundleListConsumer(controller: BundlesPaymentOptionsFragment) : Consumer<List<PaymentOptionsItem<*>>?>(controller) {
        override fun onAccept(fragment: BundlesPaymentOptionsFragment, result: List<PaymentOptionsItem<*>>?) {
            if (result != null) {
                fragment.recyclerView?.apply {
                    if (adapter == null) {
                        adapter = BundleListAdapter().apply {
                            fragment.optionsAdapter = CollectionArgs(this).helper
                        }
                    }
                    (adapter as BundleListAdapter).setItems(result)
                }
            }
        }
    }

    private class LoadingVisibilityConsumer(controller: BundlesPaymentOptionsFragment) : Consumer<Boolean>(controller) {
        override fun onAccept(fragment: BundlesPaymentOptionsFragment, result: Boolean?) {
            // Passes the loading flag together with the current error value, so the status view
            // can show an error once loading stops.
            fragment.loadingStatusView!!.onLoadingVisibilityChanged(result!!, fragment.vm.error.value)
        }
    }

    companion object {
        /**
         * Exposes the controller's publications model; callable only after onCreateView has
         * assigned it.
         */
        @JvmStatic
        fun getViewModel(fragment: BundlesPaymentOptionsFragment): PreviewViewModel = fragment.vm
    }
}
