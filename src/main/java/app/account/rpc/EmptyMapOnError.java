/*
 * Recovers a failed stream by emitting a new empty HashMap in place of the error it ignores.
 */
package app.account.rpc;

import java.util.HashMap;

import io.reactivex.functions.Function;

public final class EmptyMapOnError implements Function {
    public static final EmptyMapOnError INSTANCE = new EmptyMapOnError();

    @Override
    public final Object apply(Object th) {
        return new HashMap();
    }
}
