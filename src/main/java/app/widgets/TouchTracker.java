package app.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches that reach a view; the subclass decides what a touch means to it.
 */
public abstract class TouchTracker implements View.OnTouchListener {

    public abstract boolean handleTouch(View view, MotionEvent event);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return handleTouch(view, event);
    }
}
