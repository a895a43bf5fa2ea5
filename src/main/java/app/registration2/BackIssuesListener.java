/*
 * SAX end-text callback that stores the element's text as backIssues on the Subscription the
 * shared Holder currently points to.
 */
package app.registration2;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import app.core.dialogs.Holder;

public final class BackIssuesListener implements EndTextElementListener {
	public final Holder target;
	public BackIssuesListener(Holder target) {
		this.target = target;
	}
	@Override
	public final void end(String body) {
		((Subscription) this.target.value).backIssues = body;
	}}
