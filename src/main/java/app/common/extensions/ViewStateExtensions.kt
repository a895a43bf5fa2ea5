package app.common.extensions

import app.core.dialogs.ViewState

/** True when the state holds data, whatever its load state. */
fun <T> ViewState<T>?.hasValue(): Boolean = this?.getValue() != null

fun <T> ViewState<T>?.isError(): Boolean = this is ViewState.Failure

fun <T> ViewState<T>?.isSuccess(): Boolean = this is ViewState.Success

/** Nothing was loaded yet: no state, or an idle one. */
fun <T> ViewState<T>?.needsLoad(): Boolean = this == null || this is ViewState.Idle

fun <T> ViewState<T>?.dataOrNull(): T? = this?.getValue()

/** A failure that carries a message to show. */
fun <T> ViewState<T>?.isErrorWithMessage(): Boolean = this is ViewState.Failure && message.isNotEmpty()
