package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * Runs once the shown slider has laid out its lists: the section list follows the pages again.
 */
public class DelayedSyncRunnable implements Runnable {
    public final PageSliderView view;

    public DelayedSyncRunnable(PageSliderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.detached) {
            view.syncSectionToPages();
        }
    }
}
