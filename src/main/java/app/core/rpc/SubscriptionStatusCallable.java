package app.core.rpc;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.ixnotor.model.IxnoTorSubscription;
import app.ixnotor.service.FetchSubscriptionsTask;

/**
 * The cids the account subscribes to one by one on the service, from a fresh load of the
 * subscriptions.
 */
public final class SubscriptionStatusCallable implements Callable<List<String>> {
    public final Service service;

    public SubscriptionStatusCallable(Service service) {
        this.service = service;
    }

    @Override
    public List<String> call() {
        List<String> cids = new ArrayList<>();
        for (IxnoTorSubscription subscription : FetchSubscriptionsTask.INSTANCE.call()) {
            if (subscription.serviceName != null && subscription.serviceName.equals(service.getName())) {
                cids.add(subscription.cid);
            }
        }
        return cids;
    }
}
