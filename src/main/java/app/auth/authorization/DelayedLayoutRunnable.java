/*
 * Refreshes the layout of the fragment's dialog only while its activity exists and is not
 * finishing.
 */
package app.auth.authorization;

import android.app.Activity;
import android.view.ViewGroup;

import app.util.JsonUtils;

public final class DelayedLayoutRunnable implements Runnable {
	public final SocialButtonsConsumer owner;

	public DelayedLayoutRunnable(SocialButtonsConsumer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Activity activity = owner.fragment.getActivity();
		// When the fragment is detached, getActivity returns null and the run does nothing.
		if (activity != null && !activity.isFinishing()) {
			JsonUtils.requestDialogRelayout(owner.fragment);
			ViewGroup rootView = owner.fragment.rootView;
			// The root view may be null, so the extra layout pass is skipped in that case.
			if (rootView != null) {
				rootView.requestLayout();
			}
		}
	}
}
