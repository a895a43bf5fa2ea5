package app.payment.viewmodel

import app.core.events.ServiceChangedEvent
import io.reactivex.functions.Function

/** After a change of service: whether paying is required now. */
class ServiceChangedMapper(private val viewModel: PaymentViewModel) : Function<ServiceChangedEvent, Boolean> {
    override fun apply(event: ServiceChangedEvent): Boolean = viewModel.isPaymentRequired()
}
