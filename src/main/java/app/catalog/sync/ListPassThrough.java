package app.catalog.sync;

import java.util.List;

/**
 * Combining step that keeps the first list and discards the second.
 */
public final class ListPassThrough implements n1.b.d0.c {
    public static final ListPassThrough INSTANCE = new ListPassThrough();

    @Override
    public final Object a(Object obj, Object obj2) {
        List list = (List) obj;
        return list;
    }
}
