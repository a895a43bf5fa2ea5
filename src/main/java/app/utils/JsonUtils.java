package app.utils;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.dialogs.ViewState;

/**
 * Screen helpers of the publication screens.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** Shows a load's state on the status view: its progress, its error, nothing once loaded. */
    public static void bindState(ViewState<?> state, LoadingStatusView view) {
        bindState(state, view, null);
    }

    /** As above; an empty loaded list shows emptyMessage when one is given. */
    public static void bindState(ViewState<?> state, LoadingStatusView view, String emptyMessage) {
        app.util.JsonUtils.updateStatusView(state, view, null, emptyMessage);
    }

    /** Whether the service's user may act on articles (save, collect); else sign-in is asked for. */
    public static boolean isAuthorized(com.evsanor.pressreader.android.core.Service service) {
        return service.isAuthorized();
    }
}
