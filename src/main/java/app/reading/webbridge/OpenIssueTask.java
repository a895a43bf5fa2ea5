/*
 * Runnable that opens the service library through the loading bridge's router. Unlike
 * OpenArticleTask, it does not dismiss the observer's dialog first.
 */
package app.reading.webbridge;

import app.di.ServiceLocator;

public final class OpenIssueTask implements Runnable {
    public final LoadingStatusObserver.Bridge bridge;

    @Override
    public final void run() {
        LoadingStatusObserver.Bridge bridge = this.bridge;
        ServiceLocator.getInstance().getNavigator().openServiceLibrary(bridge.getRouter());
    }

    public OpenIssueTask(LoadingStatusObserver.Bridge bridge) {
        this.bridge = bridge;
    }
}
