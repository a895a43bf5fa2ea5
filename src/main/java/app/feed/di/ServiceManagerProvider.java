/*
 * Returns the service manager held by the global service locator on each get, without constructing
 * one, so every consumer gets whatever instance the locator holds then. Both the locator and its
 * service manager are null-checked, so a missing one fails here instead of later.
 */
package app.feed.di;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import app.core.dialogs.ServiceManager;
import app.di.ServiceLocator;

import javax.inject.Provider;

public final class ServiceManagerProvider implements Provider {
    public final RadioModule module;

    public ServiceManagerProvider(RadioModule radioModule) {
        this.module = radioModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        RadioModule radioModule = this.module;
        Objects.requireNonNull(radioModule);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        ServiceManager serviceManager = serviceLocator.getServiceManager();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceManager, "ServiceLocator.getInstance().serviceManager");
        return serviceManager;
    }
}
