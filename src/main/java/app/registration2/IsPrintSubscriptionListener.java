/*
 * Sets isPrintSubscription on the Subscription in the shared Holder to true only for the exact
 * text "1"; any other text, such as "true", gives false.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class IsPrintSubscriptionListener implements EndTextElementListener {
	public final Holder target;
	public IsPrintSubscriptionListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
        ((Subscription)this.target.value).isPrintSubscription = "1".equals(body);
	}}
