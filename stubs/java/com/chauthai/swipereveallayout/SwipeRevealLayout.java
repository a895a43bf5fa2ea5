// Stand-in for the swipe-reveal-layout library (com.chauthai.swipereveallayout), which no registry here serves.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe-reveal-layout library's SwipeRevealLayout (com.chauthai.swipereveallayout:
 * swipe-reveal-layout), which Maven does not serve here: a row whose last child (the main view) lies over
 * the first (the secondary view, its actions); open slides the main view aside by the secondary view's
 * width, close puts it back. No drag gesture is tracked: rows open and close through open/close only.
 */
public class SwipeRevealLayout extends FrameLayout {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_DRAGGING = 4;

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    private int state = STATE_CLOSE;
    private boolean lockDrag;
    private DragStateChangeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(boolean animation) {
        setState(STATE_OPEN);
    }

    public void close(boolean animation) {
        setState(STATE_CLOSE);
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    private void setState(int newState) {
        state = newState;
        if (getChildCount() > 1) {
            View secondary = getChildAt(0);
            getChildAt(getChildCount() - 1).setTranslationX(newState == STATE_OPEN ? -secondary.getWidth() : 0);
        }
        if (dragStateChangeListener != null) {
            dragStateChangeListener.onDragStateChanged(newState);
        }
    }
}
