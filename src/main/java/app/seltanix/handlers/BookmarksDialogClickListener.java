/*
 * Opens the bookmarks collection picker. On click it builds a BookmarksDialog under the app theme,
 * seeded with the current collection. It also wires a BookmarksDialogCallback so that a choice
 * switches the view's collection.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.dialogs.BookmarksDialog;
import app.feed.BookmarksProvider;

public final class BookmarksDialogClickListener implements View.OnClickListener {
    public final BookmarksView $bookmarksView;
    public final Service $service;
    public final String $query;

    public BookmarksDialogClickListener(BookmarksView bookmarksView, Service service, String query) {
        this.$bookmarksView = bookmarksView;
        this.$service = service;
        this.$query = query;
    }

    @Override
    public final void onClick(View view) {
        // The view's context is wrapped with the app theme so the dialog is styled by it.
        androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(this.$bookmarksView.getContext(), R.style.Theme_Pressreader);
        BookmarksDialog dialog = new BookmarksDialog(themedContext, this.$service, this.$query,
                ((BookmarksProvider) this.$bookmarksView.adapter.source).collection);
        dialog.callback = new BookmarksDialogCallback(this.$bookmarksView, this.$service, this.$query);
        dialog.show();
    }
}
