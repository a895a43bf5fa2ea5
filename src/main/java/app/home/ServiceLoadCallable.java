package app.home;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the selected service, then returns the service manager's full service list.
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
        // Loading must finish before the list is read, so the returned list includes the loaded
        // service.
        locator.getServiceRegistrar().unregister(service, false);
        if (locator.getServiceManager().getCurrentService() == null) locator.getServiceRegistrar().registerDefaultService();
        ServiceLocator locator2 = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator2, "ServiceLocator.getInstance()");
        return locator2.getServiceManager().getServices();
    }
}
