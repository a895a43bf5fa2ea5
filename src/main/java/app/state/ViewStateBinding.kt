package app.state

import app.core.dialogs.ViewState
import app.util.JsonUtils
import com.evsanor.pressreader.android.view.LoadingStatusView

/** Shows the state on the status view: progress while loading, the error on a failure. */
fun ViewState<*>.bindViewState(view: LoadingStatusView?) = JsonUtils.bindState(this, view)
