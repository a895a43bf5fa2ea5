/*
 * SAX end-text callback that writes the element's text into maxMonitoringAlerts of the
 * Subscription currently held in the shared Holder.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class MonitoringAlertsListener implements EndTextElementListener {
	public final Holder target;
	public MonitoringAlertsListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).maxMonitoringAlerts = body;
	}}
