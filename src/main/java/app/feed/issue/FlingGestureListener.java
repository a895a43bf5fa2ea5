/*
 * Turns fling gestures into one of four optional callbacks. The axis with the larger absolute
 * velocity wins, so a fling with velocityX -800 and velocityY 300 counts as a left swipe. Vertical
 * flings are reported only when hasVerticalSwipe is set, and a null callback is skipped.
 */
package app.feed.issue;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final boolean hasVerticalSwipe;
    public final Function0<Unit> onSwipeLeft;
    public final Function0<Unit> onSwipeRight;
    public final Function0<Unit> onSwipeDown;
    public final Function0<Unit> onSwipeUp;

    public FlingGestureListener(boolean hasVerticalSwipe,
                         Function0<Unit> onSwipeLeft,
                         Function0<Unit> onSwipeRight,
                         Function0<Unit> onSwipeDown,
                         Function0<Unit> onSwipeUp) {
        this.hasVerticalSwipe = hasVerticalSwipe;
        this.onSwipeLeft = onSwipeLeft;
        this.onSwipeRight = onSwipeRight;
        this.onSwipeDown = onSwipeDown;
        this.onSwipeUp = onSwipeUp;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Equal absolute velocities go to the vertical branch.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX < 0) {
                Function0<Unit> left = onSwipeLeft;
                if (left != null) left.invoke();
            } else {
                Function0<Unit> right = onSwipeRight;
                if (right != null) right.invoke();
            }
        } else if (hasVerticalSwipe) {
            Function0<Unit> action = null;
            if (velocityY < 0) {
                if ((action = onSwipeUp) == null) return true;
            } else {
                if ((action = onSwipeDown) == null) return true;
            }
            action.invoke();
        }
        // The fling counts as consumed in every case, even when no callback ran.
        return true;
    }

}
