package app.pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * After a configuration change the page spreads are measured again and the current page is
 * brought back into view.
 */
public class RefreshAfterConfigChange implements Runnable {
    public final PageSliderView view;

    public RefreshAfterConfigChange(PageSliderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.detached || !view.hasContent()) {
            return;
        }
        view.pageList.setAdapter(view.createPageAdapter());
        view.activeList = view.pageList;
        view.scrollToCurrentPage(false, true);
    }
}
