/*
 * Orders library items by row id from highest to lowest.
 */
package app.catalog.viewmodel;

import java.util.Comparator;

import app.library.sync.MyLibraryItem;

public final class NewspaperDateComparator<T> implements Comparator<T> {

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        MyLibraryItem second = (MyLibraryItem) t2;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(second, "newspaper");
        Long l = second.rowId;
        MyLibraryItem first = (MyLibraryItem) t;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(first, "newspaper");
        // The arguments are swapped for descending order; an item with a null rowId sorts after
        // those with one, and a null item throws.
        return kotlin.comparisons.ComparisonsKt.compareValues(l, first.rowId);
    }
}
