/*
 * Provider that answers each get with a ConnectionManager-free, argument-less new
 * ContentSyncManager. It keeps providers for the connection manager, hotzone controller and
 * settings, but get calls none of them, so asking for a sync manager creates none of those
 * objects.
 */
package app.core;

/** Gives the content sync manager. */
public final class ContentSyncManagerProvider implements javax.inject.Provider<app.core.ContentSyncManager> {
    public final javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider;
    public final javax.inject.Provider<app.hotzone.HotzoneController> hotzoneControllerProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;

    public ContentSyncManagerProvider(javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider, javax.inject.Provider<app.hotzone.HotzoneController> hotzoneControllerProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
        this.hotzoneControllerProvider = hotzoneControllerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public app.core.ContentSyncManager get() {
        // No instance is kept between calls, so each get gives a distinct manager.
        return new app.core.ContentSyncManager();
    }
}
