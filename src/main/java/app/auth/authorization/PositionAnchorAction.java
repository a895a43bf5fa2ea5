/*
 * Moves the target view vertically so its centre lines up with the anchor's centre. It is a Kotlin
 * Function0, so it can be passed to PreDrawListener or ScrollListener.
 */
package app.auth.authorization;

import android.view.View;

public final class PositionAnchorAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
	public final View anchor;
	public final boolean alignToAnchor;
	public final View target;

	public PositionAnchorAction(View anchor, boolean alignToAnchor, View target) {
		super(0);
		this.anchor = anchor;
		this.alignToAnchor = alignToAnchor;
		this.target = target;
	}

	@Override
	public kotlin.Unit invoke() {
		int[] location = new int[2];
		this.anchor.getLocationInWindow(location);

		// With alignToAnchor true, the anchor's y relative to its parent is used. With false, its
		// y in the window is used.
		float anchorY = alignToAnchor ? this.anchor.getY() : location[1];
		int targetHeight = this.target.getHeight();
		// anchor.getHeight() / 2 is integer division. Example: an anchor at y 100 with height 51
		// gives a centre of 125. A target of height 40 is then placed at y 105.
		float center = anchorY + this.anchor.getHeight() / 2;
		this.target.setY(center - (targetHeight / 2));
		return kotlin.Unit.INSTANCE;
	}
}
