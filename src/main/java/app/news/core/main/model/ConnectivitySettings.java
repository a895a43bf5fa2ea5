package app.news.core.main.model;

import app.di.ServiceLocator;

/** Whether the app works offline: by its mode, or forced by its configuration. */
public class ConnectivitySettings {

    public boolean isOfflineMode() {
        ServiceLocator locator = ServiceLocator.getInstance();
        return locator.getAppSettings().getAppMode().isOfflineMode() || locator.getAppConfiguration().appFlags.forceOffline;
    }
}
