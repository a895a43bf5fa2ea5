/*
 * Holds the auto-delivery subscriptions of the service whose id comes from the "service_id" arg.
 * It loads them through SubscriptionManager on creation and on request. subscriptionsState carries
 * Idle, Loading, Success or error states, loading flags a running delete, and dialogEvent carries
 * one-shot error dialogs. After a successful delete, toggleIxnoTor removes the item from the
 * current list locally instead of reloading. All Rx subscriptions are added to disposables.
 */
package app.subscriptions.ixnotor.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di.ServiceLocator
import app.core.dialogs.ErrorAction
import app.core.dialogs.ErrorInfo
import app.core.dialogs.ViewState
import app.ixnotor.model.IxnoTorSubscription
import app.ixnotor.service.SubscriptionManager
import app.subscriptions.util.getConnectionErrorString
import app.subscriptions.util.getString
import app.subscriptions.util.toError
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * ViewModel for auto-delivery screen
 */
internal class IxnoTorViewModel(application: Application, private val args: Bundle) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()
    /**
     * Bundle.getLong gives 0 when the key is missing.
     */
    private val serviceId = args.getLong("service_id")

    val subscriptionsState = MutableLiveData<ViewState<List<IxnoTorSubscription>>>()
    val loading = MutableLiveData<Boolean>()
    val dialogEvent = MutableLiveData<ErrorInfo?>()

    init {
        // Set before the first load, so observers always get a non-null state, which
        // toggleIxnoTor depends on.
        subscriptionsState.value = ViewState.Idle()

        loadSubscriptions()
    }

    fun toggleIxnoTor(item: IxnoTorSubscription) {
        loading.value = true

        // The blocking delete runs on the io scheduler, and results come back on the main thread,
        // where LiveData values may be set directly.
        disposables.add(Completable.fromAction { SubscriptionManager.deleteOrder(item, false, true) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val state = subscriptionsState.value!!
                    // For example, items with ids 1 and 2 and a deleted id 2 leave only id 1;
                    // withValue keeps the state's kind, and a state without a list passes null.
                    val subscriptions = state.getValue()
                        ?.filter { it.id != item.id }
                    subscriptionsState.value = subscriptionsState.value!!.withValue(subscriptions)
                    loading.value = false
                },
                {
                    loading.value = false
                    // A ResponseException shows its own message, any other error shows the
                    // connection error text, and a null message falls back to
                    // error_contacting_server.
                    val error = when (it) {
                        is ResponseException -> it.message
                        else -> getApplication<Application>().getConnectionErrorString()
                    }

                    val dialogInfo = ErrorInfo(
                        getString(R.string.error_dialog_title),
                        error ?: getString(R.string.error_contacting_server),
                        ErrorAction(getString(R.string.btn_retry)) { toggleIxnoTor(item) },
                        ErrorAction(getString(R.string.btn_cancel), null)
                    )

                    dialogEvent.value = dialogInfo
                    // Clearing the event right after posting stops LiveData from replaying the
                    // same dialog to an observer that starts observing later.
                    dialogEvent.value = null
                }
            ))
    }

    fun loadSubscriptions() {
        // If the service is not found, nothing loads and the state stays as it was.
        val source = ServiceLocator.getInstance().serviceManager.getServiceById(serviceId) ?: return

        subscriptionsState.value = ViewState.Loading()
        disposables.add(SubscriptionManager.loadSubscriptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ixnoTorSubscriptions ->
                    val subscriptions = ixnoTorSubscriptions.filterTo(ArrayList()) { source.name == it.serviceName }
                    // Only the service's own items are kept, sorted by trimmed lowercase title
                    // with null titles first, so null, "Alpha" and " beta" sort in that order.
                    subscriptions.sortWith(compareBy { it.title?.trim()?.lowercase(Locale.getDefault()) })
                    subscriptionsState.value = ViewState.Success(subscriptions)
                },
                { throwable ->
                    subscriptionsState.value = throwable.toError(getApplication())
                }
            ))
    }

}
