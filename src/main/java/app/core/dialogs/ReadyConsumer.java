/*
 * Consumer of subscription states that updates the connectivity monitor's online status when a
 * non-null state arrives; a value of any other type fails the cast.
 */
package app.core.dialogs;

public final class ReadyConsumer<T> implements io.reactivex.functions.Consumer {
    public final ConnectivityMonitor sessionManager;

    public ReadyConsumer(ConnectivityMonitor sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void accept(Object o) {
        if ((SubscriptionState) o != null) {
            this.sessionManager.updateOnlineStatus();
        }
    }
}
