/*
 * SAX end-text callback that stores the element's text as subscriptionName on the Subscription
 * currently held in the shared Holder.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class SubscriptionNameListener implements EndTextElementListener {
	public final Holder target;
	public SubscriptionNameListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).subscriptionName = body;
	}}
