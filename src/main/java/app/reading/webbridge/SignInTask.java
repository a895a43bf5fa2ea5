/*
 * Runnable that dismisses the loading observer's dialog, finds the MainActivity that hosts the
 * observer's context and pushes a controller onto its router with null and 2008.
 */
package app.reading.webbridge;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;

public final class SignInTask implements Runnable {
    public final LoadingStatusObserver.Bridge bridge;

    @Override
    public final void run() {
        LoadingStatusObserver.Bridge bridge = this.bridge;
        bridge.observer.dismissDialog();
        MainActivity mainActivity = BaseNavigator.findNavigationHost(bridge.observer.context);
        ServiceLocator.getInstance().getNavigator().pushController(mainActivity.getRouter(), null, 2008);
    }

    public SignInTask(LoadingStatusObserver.Bridge bridge) {
        this.bridge = bridge;
    }
}
