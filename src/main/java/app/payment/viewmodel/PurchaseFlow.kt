/*
 * Declares the contract between a purchase screen and the logic behind it. Callers start a bundle
 * purchase, forward activity results and dismiss, and they observe isLoading and effects for what
 * to show. Each Effect subtype tells the UI what to do next. Several of them carry a callback that
 * the UI invokes with its result, such as the chosen Service or a Boolean outcome of an order.
 */
package app.payment.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription

interface PurchaseFlow {

    val isLoading: LiveData<Boolean>

    val effects: LiveData<Effect>

    fun startBundlePurchase(bundle: Bundle, newspaperBundle: NewspaperBundleInfo?)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun dismiss()

    /**
     * Stages of the purchase screens.
     */
    enum class Step {
        Landing,
        PaymentOptions,
        SingleIssue
    }

    sealed class Effect {

        object Restart : Effect()
        object Dismiss : Effect()

        data class Finish(@JvmField val code: Int) : Effect()
        data class DownloadAvailableNewspaper(@JvmField val newspaper: GetIssuesResponse) : Effect()
        data class OpenAvailableNewspaper(@JvmField val newspaper: GetIssuesResponse) : Effect()

        /**
         * args is the platform android.os.Bundle, written in full because Bundle in this file
         * already names the catalog bundle type.
         */
        data class OpenScreen(@JvmField val screen: Screen, @JvmField val args: android.os.Bundle, @JvmField val requestCode: Int) : Effect()

        /**
         * Every field except fromTrialBanner and requestCode is nullable, so the receiver must
         * handle any of them being absent.
         */
        data class OpenPaymentConfirmation(
            @JvmField val bundleProduct: BundleProduct?,
            @JvmField val subscription: Subscription?,
            @JvmField val bundle: Bundle?,
            @JvmField val newspaperBundle: NewspaperBundleInfo?,
            @JvmField val service: Service?,
            @JvmField val fromTrialBanner: Boolean,
            @JvmField val requestCode: Int,
            @JvmField val issues: GetIssuesResponse?,
            @JvmField val billingInfo: BillingInfoUiData?
        ) : Effect()

        /**
         * The UI invokes callback once it has shown the error.
         */
        data class ShowNetworkError(@JvmField val callback: () -> Unit) : Effect()

        data class SelectService(
            @JvmField val services: List<Service>,
            val callback: (Service) -> Unit
        ) : Effect()

        /**
         * item may be null; completion is invoked with a Boolean outcome.
         */
        data class StartOrder(
            @JvmField val newspaper: GetIssuesResponse,
            @JvmField val item: Purchase?,
            @JvmField val completion: (Boolean) -> Unit
        ) : Effect()

        data class GetThumbnailMetrics(
            val callback: (Activity, Int) -> Unit
        ) : Effect()

        /**
         * Screens that OpenScreen can ask the UI to open, each request paired with a request code.
         */
        enum class Screen {
            RegisterAccount,
            AuthorizeAccount,
            Confirmation
        }
    }
}
