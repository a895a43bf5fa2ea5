/*
 * Sets isRenewed on the Subscription held in the shared Holder; only the text "1" gives true, so
 * "0", "" or "true" give false.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class IsRenewedListener implements EndTextElementListener {
	public final Holder target;
	public IsRenewedListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).isRenewed = "1".equals(body);
	}}
