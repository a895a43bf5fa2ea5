package app.mylibrary;

import app.library.sync.MyLibraryItem;

/**
 * A library issue as the group entry that download progress views follow; the issue may be
 * missing from the library.
 */
public class LibraryGroupItem {
    public final MyLibraryItem item;

    public LibraryGroupItem(MyLibraryItem item) {
        this.item = item;
    }
}
