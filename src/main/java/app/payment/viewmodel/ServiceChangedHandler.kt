package app.payment.viewmodel

import io.reactivex.functions.Consumer

/** The paywall follows the new service: it shows when paying is not required, as at the start. */
class ServiceChangedHandler(private val viewModel: PaymentViewModel) : Consumer<Boolean> {
    override fun accept(paymentRequired: Boolean) {
        viewModel.showPaywall.value = !paymentRequired
    }
}
