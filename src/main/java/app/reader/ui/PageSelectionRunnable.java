/*
 * Runnable that shows the page derived from the first selected page of a pages view.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.PagesView;

public final class PageSelectionRunnable implements Runnable {

    public final PagesView pagesView;
    public PageSelectionRunnable(PagesView pagesView) {
        this.pagesView = pagesView;
    }
    @Override
    public final void run() {
        PagesView this_ = this.pagesView;

        if((this_.selectedPages != null) && (this_.selectedPages.size() > 0)){
            // The value is reduced by one, so a first selection of 3 shows page 2; nothing happens
            // when the selection is null or empty.
            this_.showPage(this_.selectedPages.iterator().next() -1);
        }

    }
}
