package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Runs once a jump to the current page has been laid out: the page list drives the scroll again
 * and the section list follows it.
 */
public class ScrollSettledRunnable implements Runnable {
    public final PageSliderView view;

    public ScrollSettledRunnable(PageSliderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.detached) {
            view.activeList = view.pageList;
            view.syncSectionToPages();
        }
    }
}
