/*
 * Service selection listener that ignores the list it receives and makes the connectivity monitor
 * re-check service details on each call.
 */
package app.core.dialogs;

import java.util.List;

public final class LoadedIssuesConsumer implements AppSettings.ServiceSelectionListener {
    public final ConnectivityMonitor sessionManager;

    public LoadedIssuesConsumer(ConnectivityMonitor sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void accept(List o) {
        List list = o;
        ConnectivityMonitor.checkServiceDetails(this.sessionManager);
    }
}
