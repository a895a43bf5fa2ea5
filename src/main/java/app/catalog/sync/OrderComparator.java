/*
 * Orders categories by ascending order value through one shared instance; compareValues places
 * null orders first.
 */
package app.catalog.sync;

import java.util.Comparator;

public final class OrderComparator<T> implements Comparator<Category> {

    public static final OrderComparator INSTANCE = new OrderComparator<>();

    @Override
    public int compare(Category o1, Category o2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(o1.order, o2.order);
    }
}
