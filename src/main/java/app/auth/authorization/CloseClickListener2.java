/*
 * On click, finishes the EmailConsentDialog and then calls its back listener, if one is set, once
 * the dialog has finished.
 */
package app.auth.authorization;

import android.view.View;

public final class CloseClickListener2 implements View.OnClickListener {
	public final EmailConsentDialog presenter;

	public CloseClickListener2(EmailConsentDialog presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(final View it) {
		presenter.finish();
		EmailConsentDialog.BackListener backListener = presenter.backListener;
		if (backListener != null) {
			backListener.onBack();
		}
	}
}
