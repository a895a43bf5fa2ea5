/*
 * SAX end-text callback that keeps the element's text unparsed as issueBalance on the Subscription
 * held in the shared Holder.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class IssueBalanceListener implements EndTextElementListener {
	public final Holder target;
	public IssueBalanceListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).issueBalance = body;
	}}
