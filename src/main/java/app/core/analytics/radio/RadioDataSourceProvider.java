/*
 * Provider that makes no radio data source of its own and hands back the locator's. The account
 * status provider it keeps is not used by get.
 */
package app.core.analytics.radio;

/** Gives the app's radio data source, the one ServiceLocator holds. */
public final class RadioDataSourceProvider implements javax.inject.Provider<app.core.analytics.radio.RadioDataSource> {
    public final javax.inject.Provider<app.core.account.AccountStatus> accountStatusProvider;

    public RadioDataSourceProvider(javax.inject.Provider<app.core.account.AccountStatus> accountStatusProvider) {
        this.accountStatusProvider = accountStatusProvider;
    }

    @Override
    public app.core.analytics.radio.RadioDataSource get() {
        // The locator is asked on every call, so this provider holds no reference of its own
        // between calls.
        return app.di.ServiceLocator.getInstance().getRadioDataSource();
    }
}
