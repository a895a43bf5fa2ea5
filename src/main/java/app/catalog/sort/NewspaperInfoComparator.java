/*
 * Orders pairs by the price of their second element, a bundle info, from highest to lowest.
 */
package app.catalog.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

public final class NewspaperInfoComparator<T> implements Comparator<T> {

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        // Each element must be a Pair whose second value is a NewspaperBundleInfo, or the casts
        // throw; null prices sort last, as in the swapped compareValues call.
        return kotlin.comparisons.ComparisonsKt.compareValues(((NewspaperBundleInfo) ((kotlin.Pair) t2).getSecond()).getPrice(), ((NewspaperBundleInfo) ((kotlin.Pair) t).getSecond()).getPrice());
    }
}
