package app.payment.viewmodel

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

/** Once signed in, the flow loads its data again and goes on to the payment step. */
class AuthorizationResultHandler(private val viewModel: PaymentViewModel) : Consumer<Service> {
    override fun accept(service: Service) {
        viewModel.loadIssues(true)
    }
}
