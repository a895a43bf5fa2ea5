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

    /** Whether the service's user is signed in; the collection screen asks for sign-in otherwise. */
    public static boolean isSignedIn(com.evsanor.pressreader.android.core.Service service) {
        return service.isSignedIn();
    }

    /** Saves the article to the service user's collections; onSaved runs once the service took it. */
    public static io.reactivex.Completable syncArticle(com.evsanor.pressreader.android.core.Service service,
            app.issue.parse.Article article, kotlin.jvm.functions.Function0<?> onSaved) {
        return app.utils.JsonUtils.saveArticle(service, article, onSaved);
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
