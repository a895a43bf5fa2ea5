package app.payment.viewmodel

import app.di.ServiceLocator
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

/** Makes the service the payment flow signed in with the app's current one. */
class AuthorizationCallable(private val viewModel: PaymentViewModel) : Callable<Service> {
    override fun call(): Service {
        val service = viewModel.getIssuesResponse.service
        ServiceLocator.getInstance().serviceManager.selectService(service.id, true)
        return service
    }
}
