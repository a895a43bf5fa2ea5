package app.home.hub;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

/**
 * Combines the two bundle states into one through NewsApi.mergeResults; neither may be null.
 */
public final class ResultsMerger<T1, T2, R> implements n1.b.d0.c {
    public static final ResultsMerger INSTANCE = new ResultsMerger<>();

    @Override
    public Object a(Object viewState, Object viewState2) {
        ViewState res1 = (ViewState) viewState;
        ViewState res2 = (ViewState) viewState2;
        a1.u.c.i.e(res1, "res1");
        a1.u.c.i.e(res2, "res2");
        return NewsApi.mergeResults(res1, res2);
    }

}
