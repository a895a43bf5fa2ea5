/*
 * Receives the collection picked in a BookmarksDialog and has the bookmarks view switch to it,
 * reusing the service and query captured when the dialog was opened. BookmarksDialogClickListener
 * creates one of these for each dialog it shows.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import app.seltanix.dialogs.BookmarksDialog;

public final class BookmarksDialogCallback implements BookmarksDialog.Callback {
    public final BookmarksView $bookmarksView;
    public final Service $service;
    public final String $query;

    public BookmarksDialogCallback(BookmarksView bookmarksView, Service service, String query) {
        this.$bookmarksView = bookmarksView;
        this.$service = service;
        this.$query = query;
    }

    @Override
    public void onCollectionSelected(Collection collection) {
        this.$bookmarksView.switchCollection(this.$service, this.$query, collection);
    }
}
