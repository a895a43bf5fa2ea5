package app.catalog.issues;

import java.util.List;

/**
 * Zips the loaded list and a string into one pair; both must be non-null.
 */
public final class PairZipper<T1, T2, R> implements n1.b.d0.c {
    public static final PairZipper INSTANCE = new PairZipper<>();

    @Override
    public Object a(Object t1, Object t2) {
        List list = (List) t1;
        String s = (String) t2;
        a1.u.c.i.e(list, "t1");
        a1.u.c.i.e(s, "t2");
        return new a1.h<>(list, s);
    }
}
