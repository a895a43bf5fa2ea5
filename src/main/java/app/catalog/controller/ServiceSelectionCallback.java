/*
 * Kotlin one-argument function given to the service selection dialog. It forwards the chosen
 * Service to the callback of the SelectService effect it was built from, and throws on a null
 * service.
 */
package app.catalog.controller;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.core.Service;

import app.payment.viewmodel.PurchaseFlow.Effect;

public final class ServiceSelectionCallback extends Lambda<Unit> implements Function1<Service, Unit> {
    public final Effect.SelectService $serviceHandler;

    public ServiceSelectionCallback(Effect.SelectService selectService) {
        super(1);
        this.$serviceHandler = selectService;
    }

    @Override
    public Unit invoke(Service service) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");
        this.$serviceHandler.getCallback().invoke(service);
        return Unit.INSTANCE;
    }
}
