/*
 * Injection provider that builds a new AppSettings from the current PingChecker and ServiceManager
 * on every get call. Each result therefore registers its own subscriptions and requests its own
 * initial check.
 */
package app.core.dialogs;

import javax.inject.Provider;

import app.account.rpc.PingChecker;

public final class ReachabilityServiceProvider implements Provider {

    public final Provider<PingChecker> storeProvider;
    public final Provider<ServiceManager> repositoryProvider;

    public ReachabilityServiceProvider(final Provider<PingChecker> storeProvider,
            final Provider<ServiceManager> repositoryProvider) {
        this.storeProvider = storeProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AppSettings get() {
        PingChecker store = storeProvider.get();
        ServiceManager repository = repositoryProvider.get();
        return new AppSettings(store, repository);
    }
}
