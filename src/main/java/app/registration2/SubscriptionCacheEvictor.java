/*
 * doOnError callback that drops the service's entry from SubscriptionCache, so the next
 * getSubscriptions call builds a new request instead of replaying the failure.
 */
package app.registration2;

import com.evsanor.pressreader.android.core.Service;

public final class SubscriptionCacheEvictor implements io.reactivex.functions.Consumer {
	public final Service service;
	public SubscriptionCacheEvictor(Service service) {
		this.service = service;
	}
	@Override
	public final void accept(Object value) {
		Service service = this.service;
		Throwable error = (Throwable) value;
		SubscriptionCache.cache.remove(service.id);
	}}
