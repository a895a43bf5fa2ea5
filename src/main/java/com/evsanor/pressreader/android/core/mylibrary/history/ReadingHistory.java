package com.evsanor.pressreader.android.core.mylibrary.history;

import app.library.sync.MyLibraryItem;
import app.mylibrary.db.MyLibraryItemDbAdapter;

import java.util.Date;

/**
 * The library's record of what was read: an item opened for the first time is stamped with the
 * time it was opened.
 */
public final class ReadingHistory {

    private ReadingHistory() {
    }

    public static void add(MyLibraryItem item) {
        Date now = new Date();
        if (item.openedDate == null) {
            item.openedDate = now;
        }
        item.lastViewTime = now.getTime();
        MyLibraryItemDbAdapter.updateItem(item);
    }
}
