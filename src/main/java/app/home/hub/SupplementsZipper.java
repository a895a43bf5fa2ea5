package app.home.hub;

import java.util.List;

/**
 * Pairs the supplements list with the regional list, both non-null, in that order.
 */
public final class SupplementsZipper<T1, T2, R> implements n1.b.d0.c {
    public static final SupplementsZipper INSTANCE = new SupplementsZipper<>();

    @Override
    public Object a(Object first, Object second) {
        List supplements = (List) first;
        List regional = (List) second;
        a1.u.c.i.e(supplements, "supplements");
        a1.u.c.i.e(regional, "regional");
        return new a1.h<>(supplements, regional);
    }

}
