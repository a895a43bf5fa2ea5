package com.evsanor.pressreader.android.common.updates;

import app.core.dialogs.ServiceManager;
import io.reactivex.functions.Action;

/**
 * Reads the services again from the database (accounts added or changed while the app was away)
 * and, with notify, tells the app about the current one.
 */
public final class ServiceUpdatesAction implements Action {
    public final ServiceManager serviceManager;
    public final boolean notify;

    public ServiceUpdatesAction(ServiceManager serviceManager, boolean notify) {
        this.serviceManager = serviceManager;
        this.notify = notify;
    }

    @Override
    public void run() {
        serviceManager.refresh();
        if (notify) {
            serviceManager.notifyChanged();
        }
    }
}
