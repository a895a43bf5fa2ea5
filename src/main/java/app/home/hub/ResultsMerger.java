/*
 * Singleton RxJava BiFunction that combines two view states into one through NewsApi.mergeResults,
 * after rejecting a null on either side.
 */
package app.home.hub;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

public final class ResultsMerger<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final ResultsMerger INSTANCE = new ResultsMerger<>();

    @Override
    public Object apply(Object viewState, Object viewState2) {
        ViewState res1 = (ViewState) viewState;
        ViewState res2 = (ViewState) viewState2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(res1, "res1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(res2, "res2");
        // Argument order is kept: res1 is the first source's state and res2 the second's.
        return NewsApi.mergeResults(res1, res2);
    }

}
