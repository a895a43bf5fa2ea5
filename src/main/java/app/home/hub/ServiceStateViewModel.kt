/*
 * Tracks whether the current service's billing state is loading: each service change on the event
 * bus posts a reset event and reloads, and loading is true only while the load reports
 * ViewState.Loading, false on other states or errors.
 */
package app.home.hub

import android.app.Application
import app.core.dialogs.ViewState
import app.core.events.ServiceChangedEvent
import app.di.ServiceLocator
import app.events.EventBus
import com.evsanor.pressreader.android.publications.hub.HubViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The local store hub's service state: loading while the current service's subscription state
 * loads; a change of service resets the hub.
 */
class ServiceStateViewModel(application: Application) : HubViewModel(application), ServiceState {

    private val disposables = CompositeDisposable()
    /**
     * Holds only the latest load; refresh clears it first so an older load cannot overwrite
     * loading.
     */
    private val stateDisposables = CompositeDisposable()

    init {
        disposables.add(EventBus.listen(ServiceChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                events.value = ServiceState.ServiceEvent.ServiceResetEvent()
                refresh()
            })
    }

    override fun refresh() {
        // With no current service, refresh returns and leaves the previous load and loading as
        // they were.
        val service = ServiceLocator.getInstance().getServiceManager().getCurrentService() ?: return
        stateDisposables.clear()
        stateDisposables.add(ServiceLocator.getInstance().getBillingController().loadService(service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loading.value = it is ViewState.Loading }, { loading.value = false }))
    }

    override fun onCleared() {
        disposables.dispose()
        stateDisposables.dispose()
    }
}
