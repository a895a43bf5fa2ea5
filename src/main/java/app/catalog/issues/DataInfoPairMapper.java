package app.catalog.issues;

import java.util.List;

/**
 * Pairs loaded data info with the fixed contents list; the input must be non-null.
 */
public final class DataInfoPairMapper<T, R> implements n1.b.d0.h {
    public final List contents;

    public DataInfoPairMapper(List list) {
        this.contents = list;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        a1.u.c.i.e(list, "dataInfo");
        return new a1.h<>(list, this.contents);
    }
}
