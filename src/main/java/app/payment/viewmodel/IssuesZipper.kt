package app.payment.viewmodel

import android.util.SparseArray
import app.registration2.RegistrationField
import com.android.billingclient.api.SkuDetails
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.Function3

/**
 * Joins the payment flow's three loads into one IssuesData; the store's prices are written into
 * the issue's in-app products first.
 */
class IssuesZipper(private val viewModel: PaymentViewModel) :
    Function3<List<Subscription>, SparseArray<RegistrationField>, Map<String, SkuDetails>, IssuesData> {

    override fun apply(subscriptions: List<Subscription>, billingInfo: SparseArray<RegistrationField>,
                       skuDetails: Map<String, SkuDetails>): IssuesData {
        val response = viewModel.getIssuesResponse
        for (product in response.iapProducts) {
            skuDetails[product.productId]?.let { product.price = it.price }
        }
        return IssuesData(subscriptions, billingInfo, response)
    }
}
