/*
 * Merges the subscription state and the bundle state through NewsApi.mergeResults;
 * FilteredBundlesObserver reads the merged value as a pair of the two.
 */
package app.catalog.sync.bundles;

import app.features.NewsApi;
import app.core.dialogs.ViewState;

public final class ResourceCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final ResourceCombiner INSTANCE = new ResourceCombiner<>();

    @Override
    public Object apply(Object a, Object b) {
        ViewState first = (ViewState) a;
        ViewState second = (ViewState) b;
        return NewsApi.mergeResults(first, second);
    }
}
