package app.fragments.webviewer;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Predicate;

/**
 * Passes the service changes that end in an active service (a sign-in), which the order then uses.
 */
public final class ServiceChangedFilter implements Predicate {
    public final PaymentOptionsFragment presenter;

    public ServiceChangedFilter(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final boolean test(Object obj) {
        ServiceChangedEvent event = (ServiceChangedEvent) obj;
        return event.service != null && event.service.isActive();
    }
}
