package app.payment.viewmodel

import app.events.BundlePurchasedEvent
import io.reactivex.functions.Consumer

/** A purchase completed outside the payment screen: the flow reloads its data. */
class PurchaseEventHandler(private val viewModel: PaymentViewModel) : Consumer<BundlePurchasedEvent> {
    override fun accept(event: BundlePurchasedEvent) {
        viewModel.loadIssues(false)
    }
}
