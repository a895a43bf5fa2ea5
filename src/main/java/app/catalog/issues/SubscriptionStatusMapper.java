package app.catalog.issues;

import app.ixnotor.model.IxnoTorSubscription;
import app.ixnotor.service.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * From whether the gate's service has an unlimited subscription to the cids the account
 * subscribes to one by one there: none when the subscription is unlimited (every title is open),
 * else the cids of the service's subscriptions.
 */
public final class SubscriptionStatusMapper<T, R> implements io.reactivex.functions.Function {
    public final SubscriptionGate gate;

    public SubscriptionStatusMapper(SubscriptionGate subscriptionGate) {
        this.gate = subscriptionGate;
    }

    @Override
    public Object apply(Object obj) {
        if ((Boolean) obj) {
            return io.reactivex.Single.just(new ArrayList<String>());
        }
        return SubscriptionManager.loadSubscriptions().map(subscriptions -> {
            List<String> cids = new ArrayList<>();
            for (IxnoTorSubscription subscription : subscriptions) {
                if (subscription.serviceName != null && subscription.serviceName.equals(this.gate.service.getName())) {
                    cids.add(subscription.cid);
                }
            }
            return cids;
        });
    }
}
