/*
 * Runs the given Function0 every time the view tree reports a scroll change. It adds no filtering
 * or throttling.
 */
package app.auth.authorization;

import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	public final kotlin.jvm.functions.Function0 action;

	public ScrollListener(kotlin.jvm.functions.Function0 action) {
		this.action = action;
	}

	@Override
	public final void onScrollChanged() {
		action.invoke();
	}
}
