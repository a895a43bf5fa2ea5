package app.publication.details;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.dialogs.ViewState;
import app.utils.JsonUtils;

public final class ErrorBinder<T> implements k1.p.q {
    public final LoadingStatusView statusView;

    public ErrorBinder(LoadingStatusView loadingStatusView) {
        this.statusView = loadingStatusView;
    }

    @Override
    public final void a(Object obj) {
        ViewState viewState = (ViewState) obj;
        a1.u.c.i.d(viewState, "it");
        // Shows the emitted state on the status view, using the defaults for the other arguments.
        JsonUtils.bindState(viewState, this.statusView, null, 2);
    }
}
