/*
 * Posted with the chosen index; run hands that index to the view's visibility listener.
 */
package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Tells the slider's listener which page was chosen.
 */
public class PageIndexRunnable implements Runnable {
    public final PageSliderView view;
    public final int index;

    public PageIndexRunnable(PageSliderView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        // The listener is read when the runnable runs, and if none is set then, the index is
        // dropped.
        PageSliderView.VisibilityListener listener = view.visibilityListener;
        if (listener != null) {
            listener.onPageScrolled(index);
        }
    }
}
