/*
 * Combines four view states into one state whose payload is an ArticleScope holding the four
 * payloads in argument order. The class keeps no state, so the single shared INSTANCE can serve
 * every caller.
 */
package app.article.actions;

import app.core.dialogs.ViewState;
import app.data.tuples.ArticleScope;
import app.features.NewsApi;

public final class ResultMerger implements io.reactivex.functions.Function4 {
    public static final ResultMerger INSTANCE = new ResultMerger();

    // Idle wins over loading, loading over failure; otherwise the four results are combined into a success.
    @Override
    public final Object apply(Object obj, Object obj2, Object obj3, Object obj4) {
        ViewState viewState = (ViewState) obj;
        ViewState viewState2 = (ViewState) obj2;
        ViewState viewState3 = (ViewState) obj3;
        ViewState viewState4 = (ViewState) obj4;
        // Null arguments throw here, before any state is examined.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState, "$this$merge");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState2, "res2");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState3, "res3");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewState4, "res4");

        ViewState viewState5;
        // All four states decide the outcome; each also contributes its payload
        // and a failure message.
        if (!(viewState instanceof ViewState.Idle) && !(viewState2 instanceof ViewState.Idle)
                && !(viewState3 instanceof ViewState.Idle) && !(viewState4 instanceof ViewState.Idle)) {
            if (!NewsApi.isLoading(viewState) && !NewsApi.isLoading(viewState2) && !NewsApi.isLoading(viewState3) && !NewsApi.isLoading(viewState4)) {
                if (!NewsApi.isFailure(viewState) && !NewsApi.isFailure(viewState2) && !NewsApi.isFailure(viewState3) && !NewsApi.isFailure(viewState4)) {
                    viewState5 = new ViewState.Success<>(new ArticleScope<>(viewState.getValue(), viewState2.getValue(), viewState3.getValue(), viewState4.getValue()), false);
                } else {
                    // The message comes from the first argument, in order, that is a
                    // ViewState.Failure. If NewsApi.isFailure flagged a state of some other class,
                    // the message is empty.
                    String message = (viewState instanceof ViewState.Failure) ? ((ViewState.Failure) viewState).getMessage()
                            : (viewState2 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState2).getMessage()
                            : (viewState3 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState3).getMessage()
                            : (viewState4 instanceof ViewState.Failure) ? ((ViewState.Failure) viewState4).getMessage() : "";
                    // Even a failure carries all four payloads, so the data comes along with the
                    // message.
                    viewState5 = new ViewState.Failure<>(message, true, new ArticleScope<>(viewState.getValue(), viewState2.getValue(), viewState3.getValue(), viewState4.getValue()), false);
                }
            } else {
                // Loading also bundles whatever payloads the four states hold at this moment.
                viewState5 = new ViewState.Loading<>(new ArticleScope<>(viewState.getValue(), viewState2.getValue(), viewState3.getValue(), viewState4.getValue()), false);
            }
        } else {
            // An idle result carries no payload, unlike the loading and failure results.
            viewState5 = new ViewState.Idle<>();
        }
        return viewState5;
    }
}
