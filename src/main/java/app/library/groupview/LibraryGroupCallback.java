/*
 * Callback that supplies a LibraryGroupItem and is told when a group is selected.
 */
package app.library.groupview;

import app.mylibrary.LibraryGroupItem;

public interface LibraryGroupCallback {

    LibraryGroupItem getMyLibraryGroupItem();

    void onGroupSelected();
}
