/*
 * Runs the given Function0 before each draw pass and returns true, so drawing always goes ahead.
 */
package app.auth.authorization;

import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final kotlin.jvm.functions.Function0 action;

	public PreDrawListener(kotlin.jvm.functions.Function0 action) {
		this.action = action;
	}

	@Override
	public final boolean onPreDraw() {
		action.invoke();
		return true;
	}
}
