/*
 * Loads data for one license off the main thread as soon as it is created: state starts as
 * Loading, BookLicenseLoader runs on the io scheduler, and LicenseResultConsumer receives its
 * result on the main thread.
 */
package app.book.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.masthead.xml.FlagMap
import app.masthead.xml.model.SerializableStub
import app.core.dialogs.ViewState
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.io.File

class LicenseViewModel(application: Application, val license: SerializableStub) : AndroidViewModel(application) {

    val disposables = CompositeDisposable()
    var state = MutableLiveData<ViewState<Triple<SerializableStub, File, FlagMap>>>()

    init {
        // Set before subscribing, so observers see Loading until the consumer runs.
        state.value = ViewState.Loading()

        // Errors go to ON_ERROR_MISSING, which passes them to RxJava's global error handler rather
        // than to state.
        disposables.add(Single.fromCallable(BookLicenseLoader(license))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LicenseResultConsumer(this, license), Functions.ON_ERROR_MISSING))
    }

    override fun onCleared() {

    }
}
