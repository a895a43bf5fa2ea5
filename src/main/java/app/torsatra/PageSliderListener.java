package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

/**
 * The page slider's listener: a page picked in it is shown, and the panels follow the slider's
 * opening and closing.
 */
public final class PageSliderListener implements PageSliderView.VisibilityListener {
    public final NewspaperView view;

    public PageSliderListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (!this.view.isFinishing()) {
            this.view.updateNavigationPanels();
        }
    }

    @Override
    public final void onPageScrolled(int page) {
        if (!this.view.isFinishing() && this.view.item != null) {
            this.view.item.currentPage = page;
            this.view.goToPage(page);
        }
    }
}
