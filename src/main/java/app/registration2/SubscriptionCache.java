/*
 * Memoizes one subscription-list Single per service id. A trial-eligibility request feeds
 * SubscriptionsFetchTask through TrialEligibilityMapper. The cached Single replays its result to
 * later callers until forceRefresh replaces it or an error evicts it.
 */
package app.registration2;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

public class SubscriptionCache {
    public static Map<Long, io.reactivex.Single<List<Subscription>>> cache = new ConcurrentHashMap<>();

    public static io.reactivex.Single<List<Subscription>> getSubscriptions(Service service, boolean forceRefresh) {
        io.reactivex.Single<List<Subscription>> subscriptions = cache.get(service.id);

       if (subscriptions == null || forceRefresh) {
            // Eligibility failures fall back to a new TrialEligibilityResponse, so only errors
            // from the subscription fetch reach doOnError and evict the entry, which lets the next
            // call retry.
            io.reactivex.Single request = (new JsonRequest(service, "subscriptions/trial/eligibility")).get().map(new app.account.rpc.TrialEligibilityMapper(service)).onErrorReturnItem(new TrialEligibilityResponse()).flatMap(new TrialEligibilityMapper(service)).doOnError(new SubscriptionCacheEvictor(service));
            // cache() runs the request once, on the first subscription, and replays the outcome to
            // every later subscriber.
            io.reactivex.Single<List<Subscription>> cached = request.cache();
            subscriptions = cached;
            Map<Long, io.reactivex.Single<List<Subscription>>> cache = SubscriptionCache.cache;
            long serviceId = service.id;
            cache.put(serviceId, cached);
        }

        return subscriptions;
    }
}
