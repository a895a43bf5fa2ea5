/*
 * Refetches every registered service's subscriptions and rebuilds the local table, on whatever
 * thread calls it; loadSubscriptions runs it on the io scheduler. It first posts RefreshStatusTask
 * so the view state turns to loading, then snapshots the stored rows. For each service it sends a
 * "get-subscriptions" request, and SubscriptionItemListener collects the parsed entries; that
 * service's rows are then replaced. Finally it rereads the table, updates the has-subscriptions
 * preference by comparing before and after, and posts the new list to resultSubject on the main
 * thread.
 */
package app.ixnotor.service;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.ixnotor.model.IxnoTorSubscription;
import app.features.NewsApi;
import app.logging.AppLog;

public final class FetchSubscriptionsTask implements Callable<List<IxnoTorSubscription>> {
    public static final FetchSubscriptionsTask INSTANCE = new FetchSubscriptionsTask();

    public FetchSubscriptionsTask() {
    }

    @Override
    public final List<IxnoTorSubscription> call() {
        List<IxnoTorSubscription> previous;
        SubscriptionStore subscriptionStore2 = SubscriptionManager.subscriptionStore;
        NewsApi.getMainHandler().post(RefreshStatusTask.INSTANCE);
        // Taken before any rows change, so updateAccountState can tell an empty-to-non-empty
        // transition.
        previous = SubscriptionManager.getAllSubscriptions();
        for (Service service : (ArrayList<Service>) (ArrayList) SubscriptionManager.serviceRegistry.getServices()) {
            // A failure for one service is logged and the loop moves on; that service's old rows
            // stay, because deletion only happens after its request returns.
            try {
                ArrayList<IxnoTorSubscription> subscriptions = new ArrayList<>();
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-subscriptions", false, false);
                httpRequestHelper.extraXml = "<subscription-type>All</subscription-type>";
                // The listener appends one record per subscription element into this fresh
                // per-service list.
                httpRequestHelper.responseElement.getChild("subscription").setStartElementListener(new SubscriptionItemListener(service, subscriptions));
                httpRequestHelper.executeRequest(service, null, 30000);
                // Old rows for this service go first, so an entry the server no longer lists
                // disappears locally; entries of other services are untouched.
                subscriptionStore2.deleteByService(service);
                subscriptionStore2.saveAll(subscriptions);
            } catch (Exception e) {
                AppLog.error("IxnoTor", e);
            }
        }
        List<IxnoTorSubscription> allSubscriptions = SubscriptionManager.getAllSubscriptions();
        SubscriptionManager.updateAccountState(previous, allSubscriptions);
        // Posted rather than emitted here so subscribers of resultSubject receive the list on the
        // main thread.
        NewsApi.getMainHandler().post(new PostSubscriptionsTask(allSubscriptions));
        return allSubscriptions;
    }
}
