/*
 * Runnable that gives a pages view a bitmap page adapter built from a library item.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.PagesView;

import app.library.sync.MyLibraryItem;

public final class PagesAdapterRunnable implements Runnable {

    public final PagesView pagesView;
    public final MyLibraryItem source;

    public PagesAdapterRunnable(PagesView pagesView, MyLibraryItem source) {
        this.pagesView = pagesView;
        this.source = source;
    }
    
    @Override
    public final void run() {
        PagesView this_ = this.pagesView;
        MyLibraryItem libraryItem = this.source;
        this_.setAdapter(this_.new BitmapPageAdapter(libraryItem));
        // Page order is reversed only for a subscribed issue.
        this_.setReversed(libraryItem.isSubscribedIssue());
    }
}
