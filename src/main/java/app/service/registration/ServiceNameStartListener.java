package app.service.registration;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.core.dialogs.Holder;

/**
 * Keeps the one-time key of the service-name element that starts, for its end listener.
 */
public final class ServiceNameStartListener implements StartElementListener {
	public final Holder<String> ticketKey;

	public ServiceNameStartListener(Holder<String> ticketKey) {
		this.ticketKey = ticketKey;
	}

	@Override
	public void start(Attributes attributes) {
		ticketKey.value = attributes.getValue("ticket-key");
	}
}
