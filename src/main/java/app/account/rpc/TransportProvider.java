package app.account.rpc;

import app.deviceid.AppSettings;

/**
 * Creates a new PingChecker from the current settings on every get.
 */
public final class TransportProvider  implements o1.a.a {
	public final o1.a.a<AppSettings> provider;

	public TransportProvider(o1.a.a<app.deviceid.AppSettings> settingsProvider) {
		this.provider = settingsProvider;
	}

	@Override
	public Object get() {
		return new PingChecker((AppSettings) this.provider.get());
	}
}
