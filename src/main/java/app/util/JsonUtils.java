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

    /** Shows or hides the cover's issue date as the item asks. */
    public static void applyViewOptions(com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView view,
                                        com.evsanor.pressreader.android.publications.model.HubItem.Newspaper item) {
        view.setShowDate(item.getShowDate());
    }

    /** Closes the dialogs open on the router. */
    public static void dismissDialogs(com.bluelinelabs.conductor.Router router) {
        router.setBackstack(new java.util.ArrayList<>(), null);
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

    /** Has the dialog that wraps the controller size itself again to the controller's content. */
    public static void requestDialogRelayout(com.bluelinelabs.conductor.Controller controller) {
        com.bluelinelabs.conductor.Controller parent = controller.getParentController();
        if (parent instanceof app.fragments.webviewer.DialogWrapperController) {
            ((app.fragments.webviewer.DialogWrapperController) parent).relayout();
        }
    }
}
