/*
 * Provider that gives a fresh AccountStatus on each get. The connection manager provider passed in
 * is stored but not consulted.
 */
package app.core.account;

/** Gives the account status. */
public final class AccountStatusProvider implements javax.inject.Provider<app.core.account.AccountStatus> {
    public final javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider;

    public AccountStatusProvider(javax.inject.Provider<app.core.ConnectionManager> connectionManagerProvider) {
        this.connectionManagerProvider = connectionManagerProvider;
    }

    @Override
    public app.core.account.AccountStatus get() {
        // No instance is kept between calls.
        return new app.core.account.AccountStatus();
    }
}
