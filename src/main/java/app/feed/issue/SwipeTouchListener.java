/*
 * Forwards every touch on the view to a GestureDetector and always returns true. The view
 * therefore keeps receiving the whole gesture, flings can be detected, and the event is not passed
 * on to other handlers.
 */
package app.feed.issue;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {

    public final GestureDetector detector ;

    public SwipeTouchListener(GestureDetector _detector) {
        this.detector = _detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        detector.onTouchEvent(event);

        return true;
    }

}
