/*
 * When a view gains focus, asks the host fragment to show the keyboard; when it loses focus,
 * passes false.
 */
package app.auth.authorization;

import android.view.View;

public final class KeyboardFocusListener implements View.OnFocusChangeListener {
	public final AuthorizationFragment host;

	public KeyboardFocusListener(AuthorizationFragment host) {
		this.host = host;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		host.showKeyboard(hasFocus);
	}
}
