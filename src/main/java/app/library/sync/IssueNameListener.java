package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

/**
 * Stores the issue id of the current item and looks up its open time.
 */
public class IssueNameListener implements EndTextElementListener {
    public final Holder target;

    public IssueNameListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.issueId = body;
            // The open time comes from the stored statistics for this issue id.
            item.openedDate = MyLibraryStatsDbAdapter.getOpenTime(body);
        }
    }
}
