/*
 * Sets isPopular on the current Subscription in the shared Holder; only the exact text "1" counts
 * as true, while "yes" or "true" count as false.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class IsPopularListener implements EndTextElementListener {
	public final Holder target;
	public IsPopularListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).isPopular = "1".equals(body);
	}}
