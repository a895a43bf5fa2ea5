package app.billing

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Single

/**
 * Google Play in-app billing for the payment screen. Only purchases that the store reports as
 * purchased reach [onPurchase]; while the store is not connected no product details are known and
 * nothing is sold.
 */
class BillingService(context: Context) {

    var onPurchase: ((Purchase) -> Unit)? = null

    private var connected = false

    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { onPurchase?.invoke(it) }
            }
        }
        .enablePendingPurchases()
        .build()

    fun connect() {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                connected = result.responseCode == BillingClient.BillingResponseCode.OK
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    fun release() {
        connected = false
        client.endConnection()
    }

    /** Details of the given in-app products by SKU; empty while the store is not connected. */
    fun getSkuDetails(skus: List<String>): Single<Map<String, SkuDetails>> {
        if (!connected || skus.isEmpty()) {
            return Single.just(emptyMap())
        }
        return Single.create { emitter ->
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            client.querySkuDetailsAsync(params) { result, details ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                    emitter.onSuccess(details.associateBy { it.sku })
                } else {
                    emitter.onSuccess(emptyMap())
                }
            }
        }
    }
}
