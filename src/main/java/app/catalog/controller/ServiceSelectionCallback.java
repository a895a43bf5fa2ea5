package app.catalog.controller;

import a1.n;
import a1.u.b.l;
import a1.u.c.k_2;

import com.evsanor.pressreader.android.core.Service;

import app.payment.viewmodel.PurchaseFlow.Effect;

public final class ServiceSelectionCallback extends k_2 implements l<Service, n> {
    public final Effect.SelectService $serviceHandler;

    public ServiceSelectionCallback(Effect.SelectService selectService) {
        super(1);
        this.$serviceHandler = selectService;
    }

    @Override
    public n r(Service service) {
        a1.u.c.i.e(service, "service");
        // Passes the chosen service on to the callback carried by the effect.
        this.$serviceHandler.callback.r(service);
        return n.a;
    }
}
