/*
 * Maps a SubscriptionState to its autoRenew value.
 */
package app.account.rpc;

import app.core.dialogs.SubscriptionState;

import io.reactivex.functions.Function;

public final class ValueExtractor implements Function {
    public static final ValueExtractor INSTANCE = new ValueExtractor();

    @Override
    public final Object apply(Object obj) {
        return ((SubscriptionState) obj).autoRenew;
    }
}
