/*
 * Hands dependency injection the hotzone controller that ServiceLocator holds instead of
 * constructing one. Each get returns whatever ServiceLocator returns at that moment.
 */
package app.core.hotzone;

/** Gives the app's hotzone controller, the one ServiceLocator holds. */
public final class HotzoneControllerProvider implements javax.inject.Provider<app.hotzone.HotzoneController> {
    /**
     * The six providers are kept as public fields, but get calls none of them. The controller's
     * context, settings and dialog factory are therefore whatever ServiceLocator set up.
     */
    public final javax.inject.Provider<android.content.Context> contextProvider;
    public final javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider;
    public final javax.inject.Provider<app.deviceid.AppSettings> settingsProvider;
    public final javax.inject.Provider<app.deviceid.UserSettings> userSettingsProvider;
    public final javax.inject.Provider<app.core.dialogs.DialogFactory> dialogFactoryProvider;
    public final javax.inject.Provider<app.deviceid.DeviceId> deviceInfoProvider;

    public HotzoneControllerProvider(javax.inject.Provider<android.content.Context> contextProvider, javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider, javax.inject.Provider<app.deviceid.AppSettings> settingsProvider, javax.inject.Provider<app.deviceid.UserSettings> userSettingsProvider, javax.inject.Provider<app.core.dialogs.DialogFactory> dialogFactoryProvider, javax.inject.Provider<app.deviceid.DeviceId> deviceInfoProvider) {
        this.contextProvider = contextProvider;
        this.connectionManagerProvider = connectionManagerProvider;
        this.settingsProvider = settingsProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    @Override
    public app.hotzone.HotzoneController get() {
        // No controller is built here, so injected code and code reading ServiceLocator directly
        // share one controller.
        return app.di.ServiceLocator.getInstance().getHotzoneController();
    }
}
