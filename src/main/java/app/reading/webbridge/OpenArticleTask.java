/*
 * Runnable that closes the loading observer's dialog and then opens the local store through the
 * bridge's router.
 */
package app.reading.webbridge;

import app.di.ServiceLocator;

public final class OpenArticleTask implements Runnable {
    public final LoadingStatusObserver.Bridge bridge;

    @Override
    public final void run() {
        LoadingStatusObserver.Bridge bridge = this.bridge;
        // The dialog is dismissed before the router is looked up and navigation starts.
        bridge.observer.dismissDialog();
        com.bluelinelabs.conductor.Router router = bridge.getRouter();
        ServiceLocator.getInstance().getNavigator().openLocalStore(router);
    }

    public OpenArticleTask(LoadingStatusObserver.Bridge bridge) {
        this.bridge = bridge;
    }
}
