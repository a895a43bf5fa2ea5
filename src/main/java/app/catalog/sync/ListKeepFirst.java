/*
 * Zip combiner that returns the first list and ignores the second, shared as one stateless
 * instance.
 */
package app.catalog.sync;

import io.reactivex.functions.BiFunction;

import java.util.List;

public final class ListKeepFirst implements BiFunction {

    public static final ListKeepFirst INSTANCE = new ListKeepFirst();

    @Override
    public final Object apply(Object t1, Object t2) {
        List first = (List) t1;
        return first;
    }
}
