/*
 * Resolves the subscription state for the order's service, first choosing that service when the
 * order has none yet.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.catalog.sync.Publication;
import app.features.NewsApi;

public final class ServiceResolveTask implements Callable<SubscriptionState> {
    public final OrderHelper controller;

    public ServiceResolveTask(final OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public SubscriptionState call() {
        // The publication is found by issueId and must exist. When it has exactly one service that
        // service is offered to selectService, otherwise null is offered, along with an empty
        // list. The state is then fetched for whatever service ends up stored in the order state.
        if (controller.state.service == null) {
            final Publication publication = controller.store
                    .findPublicationByCid(controller.state.issueId);
            OrderHelper.selectService(publication,
                    (publication.getServices().size() == 1
                            ? publication.getServices().get(0) : null),
                    new ArrayList<>(), controller.state);
            return NewsApi.getSubscriptionState(controller.state.service);
        } else if (controller.state.issueInfo != null) {
            return controller.state.issueInfo;
        } else {
            return NewsApi.getSubscriptionState(controller.state.service);
        }
    }
}
