/*
 * Forwards each ViewState it receives to the given loading status view through
 * JsonUtils.bindState.
 */
package app.publication.details;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.dialogs.ViewState;
import app.utils.JsonUtils;

public final class ErrorBinder<T> implements androidx.lifecycle.Observer {
    public final LoadingStatusView statusView;

    public ErrorBinder(LoadingStatusView loadingStatusView) {
        this.statusView = loadingStatusView;
    }

    @Override
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        // A null state fails here with a NullPointerException instead of reaching bindState.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewState, "it");
        JsonUtils.bindState(viewState, this.statusView);
    }
}
