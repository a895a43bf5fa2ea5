package app.rx

import app.core.dialogs.ViewState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Hands [callback] the subject's first state that is loaded or failed (the current one when it
 * already is), once.
 */
fun <T> BehaviorSubject<ViewState<T>>.runOnLoadedOrError(
    disposables: CompositeDisposable,
    callback: (ViewState<T>) -> Unit
) {
    disposables.add(
        filter { it is ViewState.Success || it is ViewState.Failure }
            .firstElement()
            .subscribe { callback(it) }
    )
}
