/*
 * Maps a Boolean to a Single: true yields an immediate empty list, and false starts a
 * subscription-status query for the gate's service on the io scheduler.
 */
package app.catalog.issues;

import com.evsanor.pressreader.android.core.Service;

import app.core.rpc.SubscriptionStatusCallable;
import io.reactivex.functions.Function;
import kotlin.collections.EmptyList;

public final class FeaturedFallbackMapper<T, R> implements Function {
    public final SubscriptionGate gate;

    public FeaturedFallbackMapper(SubscriptionGate subscriptionGate) {
        this.gate = subscriptionGate;
    }

    @Override
    public final Object apply(Object obj) {
        io.reactivex.Single single;
        Boolean bool = (Boolean) obj;
        if (bool) {
            EmptyList list = EmptyList.INSTANCE;
            single = io.reactivex.Single.just(list);
        } else {
            Service service = this.gate.service;
            SubscriptionStatusCallable callable = new SubscriptionStatusCallable(service);
            // fromCallable defers the status call until subscription, and subscribeOn moves that
            // work off the subscribing thread onto the io pool.
            single = io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
        return single;
    }
}
