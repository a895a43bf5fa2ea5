/*
 * Turns the paired subscription and bundle state from BundleRepository's filter chain into the
 * filtered bundle list in filteredSubject. The result keeps the incoming state's kind through
 * withValue, but its value is always a list, empty unless the state is a success whose
 * subscription shows a purchase option.
 */
package app.catalog.sync.bundles;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.features.NewsApi;
import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;

public final class FilteredBundlesObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;
    public final Service service;

    public FilteredBundlesObserver(BundleRepository owner, Service service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void accept(Object o) {
        ViewState viewState = (ViewState) o;
        // Default value: a state that is not a success, or lacks either part, publishes an empty
        // list.
        Object filtered = kotlin.collections.CollectionsKt.emptyList();
        kotlin.Pair pair = (kotlin.Pair) viewState.getValue();
        SubscriptionState subscription = pair != null ? (SubscriptionState) pair.getFirst() : null;
        kotlin.Pair pair2 = (kotlin.Pair) viewState.getValue();
        Iterable bundles = pair2 != null ? (List) pair2.getSecond() : null;
        if (NewsApi.isSuccess(viewState) && subscription != null && subscription.showPurchaseOption() && bundles != null) {
            ArrayList list = new ArrayList<>();
            filtered = list;
            for (Object item : bundles) {
                Bundle bundle = (Bundle) item;
                // keep only bundles listed in the subscription
                boolean listed = false;
                for (Object entry : (List) subscription.items) {
                    // Ids compare as strings: bundle id 42 matches an entry id "42" but not "042".
                    if (Objects.equals(((BundleEntry) entry).bundleId, String.valueOf(bundle.getBundleId()))) {
                        listed = true;
                        break;
                    }
                }
                if (listed) {
                    list.add(item);
                }
            }
        }
        // A chain built for an earlier service may still emit; its result is dropped.
        if (!Objects.equals(owner.currentService, service)) {
            return;
        }
        owner.filteredSubject.onNext(viewState.withValue(filtered));
    }
}
