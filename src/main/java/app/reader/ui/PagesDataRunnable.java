/*
 * Runnable that gives a pages view a URL page adapter over a selection's items and applies the
 * selection's reversed flag.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.PagesView;

import app.profile.api.SelectionContract.Selection;

public final class PagesDataRunnable implements Runnable {

    public final PagesView pagesView;
    public final Selection pageState;

    public PagesDataRunnable(PagesView pagesView, Selection pageState) {
        this.pagesView = pagesView;
        this.pageState = pageState;
    }

    @Override
    public final void run() {
        PagesView this_ = this.pagesView;
        Selection info = this.pageState;
        this_.setAdapter(this_.new UrlPageAdapter(info.items));
        this_.setReversed(info.reversed);
    }
}
