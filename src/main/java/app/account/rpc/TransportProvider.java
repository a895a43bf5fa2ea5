package app.account.rpc;

import app.deviceid.AppSettings;

/**
 * Provider that builds a new PingChecker on each get. It reads AppSettings at that moment, so each
 * checker keeps the offline-mode flag in force when it was made.
 */
public final class TransportProvider  implements javax.inject.Provider {
	public final javax.inject.Provider<AppSettings> provider;

	public TransportProvider(javax.inject.Provider<app.deviceid.AppSettings> settingsProvider) {
		this.provider = settingsProvider;
	}

	@Override
	public Object get() {
		return new PingChecker(this.provider.get());
	}
}
