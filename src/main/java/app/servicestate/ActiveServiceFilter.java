/*
 * Stateless RxJava predicate that passes only ServiceChangedEvents whose service reports itself
 * active; one shared INSTANCE is used by ServiceTracker.
 */
package app.servicestate;

import kotlin.jvm.internal.Intrinsics;

import app.core.events.ServiceChangedEvent;

import io.reactivex.functions.Predicate;

public final class ActiveServiceFilter<T> implements Predicate<ServiceChangedEvent> {
    public static final ActiveServiceFilter INSTANCE = new ActiveServiceFilter();

    @Override // io.reactivex.functions.Predicate
    public boolean test(ServiceChangedEvent serviceChangedEvent) {
        Intrinsics.checkNotNullParameter(serviceChangedEvent, "");
        return serviceChangedEvent.service.isActive();
    }
}
