package app.service.registration;

import android.sax.EndTextElementListener;

import java.util.Map;

import app.core.dialogs.Holder;

/**
 * Puts each service name the account may sign in to, with its one-time key, in the map.
 */
public final class ServiceNameEndListener implements EndTextElementListener {
	public final Map<String, String> services;
	public final Holder<String> ticketKey;

	public ServiceNameEndListener(Map<String, String> services, Holder<String> ticketKey) {
		this.services = services;
		this.ticketKey = ticketKey;
	}

	@Override
	public void end(String body) {
		services.put(body, ticketKey.value);
	}
}
