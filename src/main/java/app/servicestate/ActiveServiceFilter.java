package app.servicestate;

import a1.u.c.Intrinsics;

import app.client.base.main.core.events.ServiceChangedEvent;

import n1.b.d0.i;

public final class ActiveServiceFilter<T> implements i {
    public static final ActiveServiceFilter INSTANCE = new ActiveServiceFilter();

    @Override // n1.b.d0.i
    public boolean a(Object obj) {
        ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
        Intrinsics.e(serviceChangedEvent, "");
        return serviceChangedEvent.service.active;
    }
}
