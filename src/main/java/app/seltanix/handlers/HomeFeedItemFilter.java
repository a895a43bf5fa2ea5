package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import app.core.events.ServiceChangedEvent;

/**
 * Passes only service-change events whose service is enabled; others never reach the downstream
 * consumer.
 */
public final class HomeFeedItemFilter implements io.reactivex.functions.Predicate {
    public static final HomeFeedItemFilter instance = new HomeFeedItemFilter();

    @Override
    public final boolean test(Object obj) {
        ServiceChangedEvent it = (ServiceChangedEvent) obj;
        int flags = HomeFeedView.defaultFlags;
        return !it.service.disabled;
    }
}
