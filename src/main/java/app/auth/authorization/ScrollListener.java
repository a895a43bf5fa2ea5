package app.auth.authorization;

import android.view.ViewTreeObserver;

/**
 * The action runs on every scroll change of the view tree.
 */
public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	public final a1.u.b.a action;

	public ScrollListener(a1.u.b.a action) {
		this.action = action;
	}

	@Override
	public final void onScrollChanged() {
		action.invoke();
	}
}
