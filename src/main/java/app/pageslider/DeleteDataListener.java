package app.pageslider;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * A touch on the page list makes it the list that drives the scroll, so the section list follows
 * it.
 */
public class DeleteDataListener implements View.OnTouchListener {
    public final PageSliderView view;

    public DeleteDataListener(PageSliderView view) {
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.activeList = view.pageList;
        }
        return false;
    }
}
