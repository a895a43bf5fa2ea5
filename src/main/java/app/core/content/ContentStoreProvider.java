/*
 * Supplies a new, empty content store on each get call. The context, device id and service manager
 * providers are kept as public fields, but get reads none of them.
 */
package app.core.content;

/** Gives the content store. */
public final class ContentStoreProvider implements javax.inject.Provider<app.core.content.ContentStore> {
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider;
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public ContentStoreProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceIdProvider, javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.core.content.ContentStore get() {
        // Each call builds a separate store, so two callers never share one through this provider,
        // and no dependency is resolved to make it.
        return new app.core.content.ContentStore();
    }
}
