/*
 * Zip function used by CatalogSourceSwitch. It pairs the local newspaper list with the thumbnail
 * string into a Pair, which CatalogResultConsumer later splits again. Both values must be
 * non-null.
 */
package app.catalog.issues;

import java.util.List;

public final class PairZipper<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final PairZipper INSTANCE = new PairZipper<>();

    @Override
    public Object apply(Object t1, Object t2) {
        List list = (List) t1;
        String s = (String) t2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "t1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "t2");
        return new kotlin.Pair<>(list, s);
    }
}
