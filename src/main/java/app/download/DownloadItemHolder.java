/*
 * Mutable wrapper around one library item; IssueNotifier receives these as its consumed values.
 */
package app.download;

import app.library.sync.MyLibraryItem;

public class DownloadItemHolder {
    public MyLibraryItem item;

    public DownloadItemHolder(MyLibraryItem myLibraryItem) {
        this.item = myLibraryItem;
    }
}
