/*
 * Handles a table-of-contents section pick by storing the section's page number as the issue's
 * current page and then going to that page.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.parse.Page2;
import app.ui.toc.TocPopup;

public final class ZoomChangeListener implements TocPopup.SectionListener {
    public final NewspaperView view;

    public ZoomChangeListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // app.ui.toc.TocPopup.SectionListener
    public final void onSectionSelected(Page2 page2) {
        NewspaperView newspaperView = this.view;
        newspaperView.item.setCurrentPageNumber(page2.pageNumber);
        newspaperView.goToPage(page2.pageNumber);
    }
}
