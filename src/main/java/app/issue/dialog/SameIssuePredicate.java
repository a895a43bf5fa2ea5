/*
 * Filters CacheUpdateTask events down to those about the DownloadStateTracker held as target. A
 * DocumentModel item matches when its cid equals the tracker newspaper's cid. Any other item needs
 * both cid and issue date to be equal. Kinds 0 and 1 run the same test, and any other kind throws
 * a NullPointerException. Intrinsics.areEqual treats two nulls as equal, so an item and newspaper
 * that both lack a date still match on cid.
 */
package app.issue.dialog;

import app.news.reader.main.model.cache.CacheUpdateTask;
import app.library.sync.MyLibraryItem;
import app.library.reader.document.DocumentModel;

import io.reactivex.functions.Predicate;

public final class SameIssuePredicate<T> implements Predicate {
    public final int kind;
    public final Object target;

    public SameIssuePredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Documents match on cid only, issues on cid and issue date
    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        boolean sameIssue = false;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            CacheUpdateTask cacheUpdateTask = (CacheUpdateTask) obj;
            MyLibraryItem myLibraryItem = cacheUpdateTask.item;
            if (myLibraryItem instanceof DocumentModel) {
                // Example: a document item with cid A matches a tracker with cid A whatever the
                // dates.
                sameIssue = kotlin.jvm.internal.Intrinsics.areEqual(myLibraryItem.getCid(), ((DownloadStateTracker) this.target).newspaper.getCid());
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(myLibraryItem.getCid(), ((DownloadStateTracker) this.target).newspaper.getCid())
                    && kotlin.jvm.internal.Intrinsics.areEqual(cacheUpdateTask.item.getIssueDate(), ((DownloadStateTracker) this.target).newspaper.getIssueDate())) {
                // Example: same cid but a different issue date leaves sameIssue false.
                sameIssue = true;
            }
            return sameIssue;
        }
        // Kind 0 performs exactly the same test as kind 1 above.
        CacheUpdateTask cacheUpdateTask = (CacheUpdateTask) obj;
        MyLibraryItem myLibraryItem = cacheUpdateTask.item;
        if (myLibraryItem instanceof DocumentModel) {
            sameIssue = kotlin.jvm.internal.Intrinsics.areEqual(myLibraryItem.getCid(), ((DownloadStateTracker) this.target).newspaper.getCid());
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(myLibraryItem.getCid(), ((DownloadStateTracker) this.target).newspaper.getCid())
                && kotlin.jvm.internal.Intrinsics.areEqual(cacheUpdateTask.item.getIssueDate(), ((DownloadStateTracker) this.target).newspaper.getIssueDate())) {
            sameIssue = true;
        }
        return sameIssue;
    }
}
