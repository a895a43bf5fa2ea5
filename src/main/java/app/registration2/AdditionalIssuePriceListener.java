/*
 * SAX end-text callback that copies the element's text into additionalIssuePrice of the
 * Subscription currently in the shared Holder, which must already hold one.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class AdditionalIssuePriceListener implements EndTextElementListener {
	public final Holder target;
	public AdditionalIssuePriceListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).additionalIssuePrice = body;
	}}
