/*
 * Stateless BiFunction shared through INSTANCE; it returns the first list and ignores the second.
 */
package app.catalog.sync;

import java.util.List;

public final class ListPassThrough implements io.reactivex.functions.BiFunction {
    public static final ListPassThrough INSTANCE = new ListPassThrough();

    @Override
    public final Object apply(Object obj, Object obj2) {
        List list = (List) obj;
        return list;
    }
}
