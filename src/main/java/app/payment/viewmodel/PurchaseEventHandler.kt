package app.payment.viewmodel

import app.core.events.PurchaseEvent
import io.reactivex.functions.Consumer

/** A purchase completed outside the payment screen: the flow reloads its data. */
class PurchaseEventHandler(private val viewModel: PaymentViewModel) : Consumer<PurchaseEvent> {
    override fun accept(event: PurchaseEvent) {
        viewModel.loadIssues(false)
    }
}
