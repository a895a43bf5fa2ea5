/*
 * Builds a new ServiceStateManager on each call to get, from whatever context and service manager
 * the two injected providers return at that moment.
 */
package app.di;

/** Gives a service state manager for the app's context and services. */
public final class ServiceStateManagerProvider implements javax.inject.Provider<app.service.state.ServiceStateManager> {
    public final app.di.AppModule module;
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public ServiceStateManagerProvider(app.di.AppModule module, javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.service.state.ServiceStateManager get() {
        // Both providers are asked here rather than in the constructor, so nothing is resolved
        // until the first get.
        return new app.service.state.ServiceStateManager(contextProvider.get(), serviceManagerProvider.get());
    }
}
