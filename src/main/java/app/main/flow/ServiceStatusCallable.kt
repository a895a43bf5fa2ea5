/*
 * Reads the current service's subscription state through NewsApi; StartViewModel runs it on the io
 * scheduler.
 */
package app.main.flow

import app.core.dialogs.SubscriptionState
import app.di.ServiceLocator
import app.features.NewsApi
import java.util.concurrent.Callable

object ServiceStatusCallable : Callable<SubscriptionState> {
    override fun call(): SubscriptionState {
        return NewsApi.getSubscriptionState(
                ServiceLocator.getInstance().serviceManager.currentService)
    }
}
