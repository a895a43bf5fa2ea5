/*
 * Orders bundles by price from highest to lowest.
 */
package app.catalog.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

public final class BundleComparator<T> implements Comparator<T> {

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        // The arguments are swapped for descending order; Kotlin compareValues puts a null price
        // after any priced bundle, so prices 5, null, 9 sort as 9, 5, null.
        return kotlin.comparisons.ComparisonsKt.compareValues(((Bundle) t2).getPrice(), ((Bundle) t).getPrice());
    }
}
