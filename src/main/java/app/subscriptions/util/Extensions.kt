package app.subscriptions.util

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.core.dialogs.ViewState
import com.evsanor.stlouis.android.hc.R

/** The message shown when the service cannot be reached. */
fun Context.getConnectionErrorString(): String = resources.getString(R.string.error_connection)

fun AndroidViewModel.getString(resId: Int): String = getApplication<Application>().getString(resId)

/** Any failure is shown as a connection error that the user may retry. */
fun <T> Throwable.toError(context: Context): ViewState<T> = ViewState.Failure(context.getConnectionErrorString(), true)
