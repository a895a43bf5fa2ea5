/*
 * SAX end-text callback that saves the element's text as readingMapOption on the Subscription the
 * shared Holder currently holds.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class ReadingMapOptionListener implements EndTextElementListener {
	public final Holder target;
	public ReadingMapOptionListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).readingMapOption = body;
	}}
