/*
 * Decides whether a service's host can be reached. It checks the network first, then pings up to
 * twice with a short and a fallback timeout.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.deviceid.AppSettings;
import app.features.NewsApi;

public class PingChecker {
	/**
	 * Taken from the offline-mode flag. When true, isReachable reports success without sending any
	 * ping.
	 */
	public final boolean pingEnabled;

	public PingChecker(AppSettings appSettings) {
		this.pingEnabled = appSettings.getAppMode().isOfflineMode();
	}

	public boolean isReachable(Service service, int timeout) {
		// No network means false, even when pingEnabled is set.
		if (!NewsApi.isNetworkConnected()) {
			return false;
		}

		int timeout1;
		int timeout2;
		// For a local service a 500 timeout becomes 1000 for the first try and 5000 for the retry.
		// For other services it stays 500, then becomes 30000.
		if (service != null && service.isLocal) {
			timeout1 = Math.max(timeout, 1_000);
			timeout2 = 5_000;
		} else {
			timeout1 = timeout;
			timeout2 = 30_000;
		}

		// a first ping with the given timeout, then a second one with the fallback timeout
		return this.pingEnabled || ping(service, timeout1) || ping(service, timeout2);
	}

	/**
	 * Sends an unauthenticated ping without device info. Any failure other than a server response
	 * counts as unreachable.
	 */
	public final boolean ping(Service service, int timeout) {
		boolean result = false;

		HttpRequestHelper requestHelper = new HttpRequestHelper("ping", false, false);
		requestHelper.authEnabled = false;
		requestHelper.deviceInfoEnabled = false;
		try {
			requestHelper.executeRequest(service, null, timeout);
			result = true;
		} catch (ResponseException e) {
			// any server response means the host is reachable
			result = true;
			e.printStackTrace();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}
}
