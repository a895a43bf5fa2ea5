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

    /** Saves the article to the service user's collections; onSaved runs once the service took it. */
    public static io.reactivex.Completable saveArticle(com.evsanor.pressreader.android.core.Service service, app.issue.parse.Article article,
            kotlin.jvm.functions.Function0<?> onSaved) {
        return new app.account.rpc.JsonRequest(service, String.format("v1/articles/%s/collections/", article.getArticleId())).post()
                .ignoreElement().doOnComplete(() -> {
                    article.bookmarked = true;
                    onSaved.invoke();
                });
    }

    /**
     * Flips the article's bookmark at once (onChanged runs), then saves it to or removes it from the
     * user's collections; a failure flips it back.
     */
    public static io.reactivex.Completable toggleBookmark(com.evsanor.pressreader.android.core.Service service, app.issue.parse.Article article,
            kotlin.jvm.functions.Function0<?> onChanged) {
        boolean bookmarked = article.isBookmarked();
        article.bookmarked = !bookmarked;
        onChanged.invoke();
        app.account.rpc.JsonRequest request = new app.account.rpc.JsonRequest(service, String.format("v1/articles/%s/collections/", article.getArticleId()));
        return (bookmarked ? request.delete() : request.post()).ignoreElement().doOnError(error -> article.bookmarked = bookmarked);
    }

    /** Tablets: articles take one column and other rows the whole row; phones: each item takes its type's spans. */
    public static androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean largeScreen,
            app.collections.ui.ArticleListAdapter adapter, int spanCount) {
        return largeScreen ? new app.grid.MixedSpanSizeLookup(adapter, spanCount) : new app.grid.ItemSpanSizeLookup(adapter);
    }

    /** Closes the popups and dialogs shown on top of the router's screens. */
    public static void closeDialogs(com.bluelinelabs.conductor.Router router) {
        while (router.getBackstackSize() > 1) {
            com.bluelinelabs.conductor.Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
            if (!(top instanceof app.fragments.webviewer.PopupController) && !(top instanceof app.fragments.webviewer.DialogWrapperController)) {
                break;
            }
            router.popController(top);
        }
    }
}
