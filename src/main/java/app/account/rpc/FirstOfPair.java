/*
 * Maps a Kotlin Pair to its first value, such as the cid in a pair from LatestNewsMapper.
 */
package app.account.rpc;

import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FirstOfPair<T, R> implements Function {
    public static final FirstOfPair INSTANCE = new FirstOfPair();

    @Override
    public Object apply(Object obj) {
        Pair pair = (Pair) obj;
        Intrinsics.checkNotNullParameter(pair, "it");
        return pair.getFirst();
    }
}
