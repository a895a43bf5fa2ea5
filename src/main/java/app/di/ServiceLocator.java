package app.di;

import android.content.Context;

import app.core.dialogs.DatabaseHelper;
import app.core.dialogs.ServiceManager;
import app.deviceid.AppSettings;
import app.deviceid.DeviceId;
import app.deviceid.UserSettings;
import app.video.AppIdentity;

/**
 * Creates and holds the app's singletons. Made once at start by {@code create}; everything else
 * reads it through {@link #getInstance()}.
 */
public final class ServiceLocator {

    private static ServiceLocator instance;

    public final Context context;
    public final AppModule appModule;
    public final AppSettings appSettings;
    public final UserSettings userSettings;
    public final DatabaseHelper databaseHelper;
    public final ServiceManager serviceManager;
    public final FrameworkHolder frameworkHolder;
    /** Made on first use, since reading the device ids is slow. */
    public DeviceId deviceInfo;

    private ServiceLocator(Context context, FrameworkHolder frameworkHolder) {
        this.context = context;
        this.frameworkHolder = frameworkHolder;
        this.appModule = new AppModule(context);
        this.appSettings = new AppSettings(context);
        this.userSettings = new UserSettings(context);
        this.databaseHelper = new DatabaseHelper(context);
        this.serviceManager = new ServiceManager(context, databaseHelper);
        this.appIdentity = new AppIdentity(context);
    }

    /**
     * Creates the app's singletons; the app's start calls it once, before anything reads them.
     */
    public static ServiceLocator create(Context context, FrameworkHolder frameworkHolder) {
        instance = new ServiceLocator(context, frameworkHolder);
        return instance;
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public ServiceManager getServiceManager() {
        return serviceManager;
    }

    public DeviceId getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceId(context, appSettings);
        }
        return deviceInfo;
    }

    /**
     * Records errors that are handled and not rethrown. The crash reporter (Firebase Crashlytics)
     * is not served here, so they are printed.
     */
    public app.crashreport.ExceptionLogger errorLogger = Throwable::printStackTrace;

    /** The signed-in accounts are the services the service manager holds. */
    public ServiceManager getAccountManager() {
        return serviceManager;
    }

    /** The app's package and signing certificate, sent to APIs whose keys are restricted to them. */
    public final AppIdentity appIdentity;
}
