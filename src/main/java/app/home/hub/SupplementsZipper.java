/*
 * Singleton RxJava BiFunction that pairs the supplements list with the regional editions list,
 * after rejecting a null for either.
 */
package app.home.hub;

import java.util.List;

public final class SupplementsZipper<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final SupplementsZipper INSTANCE = new SupplementsZipper<>();

    @Override
    public Object apply(Object first, Object second) {
        List supplements = (List) first;
        List regional = (List) second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(supplements, "supplements");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(regional, "regional");
        // SupplementsConsumer reads the pair back with getFirst and getSecond, so the order here
        // must stay supplements first.
        return new kotlin.Pair<>(supplements, regional);
    }

}
