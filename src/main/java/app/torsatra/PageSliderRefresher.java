/*
 * Runnable that refreshes the pages of the main page slider and, when present, the compact one,
 * but only while the activity is not finishing and both the render view and main slider exist.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class PageSliderRefresher implements Runnable {
    public final NewspaperView view;

    public PageSliderRefresher(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        if (!newspaperView.isFinishing() && newspaperView.renderView != null && newspaperView.pageSlider != null) {
            newspaperView.pageSlider.refreshPages();
            PageSliderView pageSliderView = newspaperView.pageSliderCompact;
            if (pageSliderView != null) {
                pageSliderView.refreshPages();
            }
        }
    }
}
