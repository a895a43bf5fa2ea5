/*
 * Copies the element's text into productId of the Subscription currently in the shared Holder when
 * the SAX element ends.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class ProductIdListener implements EndTextElementListener {
	public final Holder target;
	public ProductIdListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).productId = body;
	}}
