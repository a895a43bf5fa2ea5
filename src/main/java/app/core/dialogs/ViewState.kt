/*
 * Models the state of a screen or a load as Idle, Loading, Failure or Success, where every state
 * but Idle can carry a value. The copy and with helpers build a new state that keeps the current
 * value and the isRetained flag unless told otherwise, so moving from Success to Loading keeps the
 * shown data.
 */
package app.core.dialogs

/**
 * isRetained is fixed per instance; Idle is always false.
 */
sealed class ViewState<T>(val isRetained: Boolean) {
    class Idle<T> : ViewState<T>(false)
    class Loading<T>(
        @get:JvmName("value") val value: T? = null,
        isRetained: Boolean = false
    ) : ViewState<T>(isRetained)

    class Failure<T>(
        val message: String,
        val retryable: Boolean,
        @get:JvmName("value") val value: T? = null,
        isRetained: Boolean = false
    ) : ViewState<T>(isRetained) {
        /** The same failure with another message. */
        fun copy(message: String = this.message): Failure<T> = Failure(message, retryable, value, isRetained)
    }

    class Success<T>(
        @get:JvmName("value") val value: T,
        isRetained: Boolean = false
    ) : ViewState<T>(isRetained)

    /**
     * Both defaults come from the current state, so copyLoading() on a Success(x, true) gives
     * Loading(x, true).
     */
    fun copyLoading(
        value: T? = getValue(),
        isRetained: Boolean = this.isRetained
    ): Loading<T> {
        return Loading(value, isRetained)
    }

    fun copySuccess(
        value: T,
        isRetained: Boolean = this.isRetained
    ): Success<T> {
        return Success(value, isRetained)
    }

    /**
     * A retry after a failure can still show the last value, because it is kept by default.
     */
    fun copyFailure(
        message: String,
        retryable: Boolean,
        value: T? = getValue(),
        isRetained: Boolean = this.isRetained
    ): Failure<T> {
        return Failure(message, retryable, value, isRetained)
    }

    /** A paged load's flag: more items may follow (carried as isRetained). */
    val hasMore: Boolean get() = isRetained

    /**
     * Keeps the current value and flag, for example a reload that keeps the old data on screen.
     */
    fun toLoading(): Loading<T> = copyLoading()

    fun toError(message: String, retryable: Boolean): Failure<T> = copyFailure(message, retryable)

    fun getData(): T? = getValue()

    fun getOrNull(): T? = getValue()

    fun <R> withData(value: R?): ViewState<R> = withValue(value)

    /**
     * The when covers every subclass of the sealed class, so a new state type needs a branch here.
     */
    fun getValue(): T? {
        return when (this) {
            is Success -> value
            is Loading -> value
            is Failure -> value
            is Idle -> null
        }
    }

    /**
     * Keeps the state kind and flag but swaps in a value of another type. A Success needs a
     * non-null value, so null here throws, and Idle drops the value.
     */
    fun <R> withValue(value: R?): ViewState<R> {
        return when (this) {
            is Success -> Success(value!!, isRetained)
            is Loading -> Loading(value, isRetained)
            is Failure -> Failure(message, retryable, value, isRetained)
            is Idle -> Idle()
        }
    }
}

/** Kotlin callers read any state's value as a property; Idle has none. */
val <T> ViewState<T>.value: T? get() = getValue()

/** The state's data, as Kotlin callers read it (getData). */
val <T> ViewState<T>.data: T?
    get() = getData()
