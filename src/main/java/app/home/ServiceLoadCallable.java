package app.home;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import kotlin.jvm.internal.Intrinsics;

/**
 * More's sign-out: signs the selected service out (the default service is registered when none
 * stays current), then returns the service manager's full service list.
 */
public final class ServiceLoadCallable implements Callable<Object> {
    public final MoreController controller;

    public ServiceLoadCallable(MoreController moreController) {
        this.controller = moreController;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Service service = this.controller.getCurrentService();
        ServiceLocator locator = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        // The sign-out must finish before the list is read, so the returned list reflects it.
        locator.getServiceRegistrar().unregister(service, false);
        if (locator.getServiceManager().getCurrentService() == null) locator.getServiceRegistrar().registerDefaultService();
        ServiceLocator locator2 = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator2, "ServiceLocator.getInstance()");
        return locator2.getServiceManager().getServices();
    }
}
