/*
 * Base view model holding a shared disposable bag, cleared in onCleared, plus the thumbnail width,
 * height and base URL that subclasses fill in.
 */
package app.catalog.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class BaseLibraryViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = CompositeDisposable()
    var thumbWidth: Int = 0
    var thumbHeight: Int = 0
    var baseUrl: String = ""
    override fun onCleared() {
        disposables.clear()
    }
}
