package app.account.rpc;

import javax.inject.Provider;

import app.deviceid.AppSettings;

/**
 * Supplies a new PingChecker on each get, built from the AppSettings the wrapped provider returns
 * at that moment.
 */
public final class ServiceProvider implements Provider {
    public final Provider<AppSettings> provider;

    public ServiceProvider(Provider<AppSettings> provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        return new PingChecker(this.provider.get());
    }
}
