package app.news.core.main.model.library.stats;

import java.util.Date;

import app.library.sync.MyLibraryItem;

/** Records the first opening of a library issue: it is no longer new or unread. */
public final class IssueOpenTracker {

    private IssueOpenTracker() {
    }

    public static void track(MyLibraryItem item) {
        if (item.openedDate == null) {
            item.openedDate = new Date();
        }
        item.markViewed(true);
    }
}
