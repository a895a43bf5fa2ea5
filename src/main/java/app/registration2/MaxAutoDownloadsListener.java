/*
 * Stores the element's raw text as maxAutoDownloads on the current Subscription in the shared
 * Holder, without parsing it to a number.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class MaxAutoDownloadsListener implements EndTextElementListener {
	public final Holder target;
	public MaxAutoDownloadsListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).maxAutoDownloads = body;
	}}
