package app.catalog.issues

import app.common.extensions.hasValue
import app.core.dialogs.ViewState
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

/**
 * Turns a failed load into an error state built from [dataSource] and passes it to [loadCallback].
 *
 * The error is also pushed into [subject], unless [completion] is set and [dataSource] already holds data.
 */
class LoadErrorConsumer<T>(
    private val dataSource: ViewState<T>,
    private val completion: Boolean,
    private val subject: BehaviorSubject<ViewState<T>>,
    private val loadCallback: (ViewState<T>) -> Unit
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val value = dataSource.copyFailure("", true)

        if (completion && dataSource.hasValue())
            loadCallback(value)
        else {
            subject.onNext(value)
            loadCallback(value)
        }
    }
}
