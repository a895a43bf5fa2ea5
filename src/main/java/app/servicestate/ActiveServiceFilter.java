package app.servicestate;

import kotlin.jvm.internal.Intrinsics;

import app.client.base.main.core.events.ServiceChangedEvent;

import io.reactivex.functions.Predicate;

public final class ActiveServiceFilter<T> implements i {
    public static final ActiveServiceFilter INSTANCE = new ActiveServiceFilter();

    @Override // io.reactivex.functions.Predicate
    public boolean a(Object obj) {
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
        Intrinsics.checkNotNullParameter(serviceChangedEvent, "");
        return serviceChangedEvent.service.active;
    }
}
