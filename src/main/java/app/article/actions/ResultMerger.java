package app.article.actions;

import kotlin.jvm.internal.Intrinsics;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

/**
 * Combines four view states into one, carrying all four inside a quadruplet so callers can still
 * read each part.
 */
public final class ResultMerger implements io.reactivex.functions.Function4 {
    public static final ResultMerger INSTANCE = new ResultMerger();

    // Idle wins over loading, loading over failure; otherwise the four results are combined into a success.
    @Override
    public final Object a(Object obj, Object obj2, Object obj3, Object obj4) {
        ViewState viewState = (ViewState) obj;
        ViewState viewState2 = (ViewState) obj2;
        ViewState viewState3 = (ViewState) obj3;
        ViewState viewState4 = (ViewState) obj4;
        i.e(viewState, "$this$merge");
        i.e(viewState2, "res2");
        i.e(viewState3, "res3");
        i.e(viewState4, "res4");

        ViewState viewState5;
        // Only the first three states decide the outcome; the fourth only contributes its payload
        // and a failure message.
        if (!(viewState instanceof ViewState.Idle) && !(viewState2 instanceof ViewState.Idle)
                && !(viewState3 instanceof ViewState.Idle)) {
            if (!NewsApi.isLoading(viewState) && !NewsApi.isLoading(viewState2) && !NewsApi.isLoading(viewState3)) {
                if (!NewsApi.isFailure(viewState) && !NewsApi.isFailure(viewState2) && !NewsApi.isFailure(viewState3)) {
                    viewState5 = new ViewState.Success<>(NewsApi.toQuadruplet(viewState, viewState2, viewState3, viewState4), false, 2);
                } else {
                    // The first failure in argument order supplies the message, and the fourth
                    // state is checked here too. With no failure message found the text is empty.
                    String message = (viewState instanceof ViewState.Failure) ? ((ViewState.Failure) viewState).message
                            : (viewState2 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState2).message
                            : (viewState3 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState3).message
                            : (viewState4 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState4).message : "";
                    // A failure still carries all four results, so partial data stays available.
                    viewState5 = new ViewState.Failure<>(message, true, NewsApi.toQuadruplet(viewState, viewState2, viewState3, viewState4), false, 8);
                }
            } else {
                viewState5 = new ViewState.Loading<>(NewsApi.toQuadruplet(viewState, viewState2, viewState3, viewState4), false, 2);
            }
        } else {
            viewState5 = new ViewState.Idle<>();
        }
        return viewState5;
    }
}
