/*
 * Click listener that forwards every click to the wrapped switch's performClick, so tapping
 * another view toggles that switch.
 */
package app.reader.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class SwitchClickListener implements View.OnClickListener {
	public final SwitchCompat switchView;

	@Override
	public final void onClick(View view) {
		this.switchView.performClick();
	}

	public SwitchClickListener(SwitchCompat switchView) {
		this.switchView = switchView;
	}
}
