/*
 * Keeps only those pairs whose second value is Boolean true.
 */
package app.account.rpc;

import io.reactivex.functions.Predicate;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class TrueFilter<T> implements Predicate {
    public static final TrueFilter INSTANCE = new TrueFilter();

    @Override
    public boolean test(Object obj) {
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(pair, "it");
        // A null second value throws here, because it is unboxed.
        return ((Boolean) pair.getSecond()).booleanValue();
    }
}
