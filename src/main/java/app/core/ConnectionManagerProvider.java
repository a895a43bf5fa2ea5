/*
 * Provider that builds a new ConnectionManager on every get call. It stores the ping checker and
 * service manager providers, but get reads neither.
 */
package app.core;

/** Gives the app's connection manager. */
public final class ConnectionManagerProvider implements javax.inject.Provider<app.core.ConnectionManager> {
    public final javax.inject.Provider<app.account.rpc.PingChecker> pingCheckerProvider;
    public final javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider;

    public ConnectionManagerProvider(javax.inject.Provider<app.account.rpc.PingChecker> pingCheckerProvider, javax.inject.Provider<app.core.dialogs.ServiceManager> serviceManagerProvider) {
        this.pingCheckerProvider = pingCheckerProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public app.core.ConnectionManager get() {
        // Nothing here caches the result, so two calls return two separate managers.
        return new app.core.ConnectionManager();
    }
}
