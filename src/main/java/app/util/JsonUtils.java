package app.util;

import app.core.dialogs.ViewState;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Collection;

/**
 * Shows a screen's load state on its LoadingStatusView.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * A controller shown in a dialog (a PointCallback) has its dialog lay out again, so that the
     * dialog takes the size the controller asks for.
     */
    public static void setupController(app.fragments.webviewer.BaseController controller) {
        com.bluelinelabs.conductor.Controller parent = controller.getParentController();
        if (parent instanceof app.fragments.webviewer.DialogWrapperController && parent.getView() != null) {
            parent.getView().requestLayout();
        }
    }

    public static void bindState(ViewState<?> state, LoadingStatusView view) {
        updateStatusView(state, view, null, null);
    }

    /**
     * Loading shows the progress with loadingMessage, a failure its message (with the retry
     * button when it can be retried), an empty result emptyMessage; anything else clears the view.
     */
    public static void updateStatusView(ViewState<?> state, LoadingStatusView view, String loadingMessage,
                                        String emptyMessage) {
        if (view == null) {
            return;
        }
        if (state instanceof ViewState.Loading) {
            view.showMessage(loadingMessage);
        } else if (state instanceof ViewState.Failure) {
            ViewState.Failure<?> failure = (ViewState.Failure<?>) state;
            view.showError(failure.getMessage(), failure.getRetryable());
        } else if (state instanceof ViewState.Success && emptyMessage != null
                && ((ViewState.Success<?>) state).value() instanceof Collection
                && ((Collection<?>) ((ViewState.Success<?>) state).value()).isEmpty()) {
            view.showError(emptyMessage, false);
        } else {
            view.reset();
        }
    }
}
