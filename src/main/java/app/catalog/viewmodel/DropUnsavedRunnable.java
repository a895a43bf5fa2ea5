/*
 * Action that deletes every selected library item that is not a free issue.
 */
package app.catalog.viewmodel;

import java.util.ArrayList;
import java.util.Iterator;

import app.library.sync.MyLibraryItem;

public final class DropUnsavedRunnable implements io.reactivex.functions.Action {
    public final LibraryViewModel viewModel;

    public DropUnsavedRunnable(LibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }

    @Override
    public final void run() {
        // Each selected element must be a MyLibraryItem, or the cast throws.
        Iterable iterable = this.viewModel.selectedItems;
        ArrayList arrayList = new ArrayList();
        // Matches go into a separate list before any delete runs; free issues are skipped and
        // stay.
        for (Object item : iterable) {
            if (!((MyLibraryItem) item).isFreeIssue) {
                arrayList.add(item);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((MyLibraryItem) it.next()).delete();
        }
    }
}
