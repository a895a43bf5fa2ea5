/*
 * Handles a stats response element: when its status is "1" and its guid maps through guidToIssueId
 * to an issue, that issue's my_library_stats row is marked reported, then any catalog item with
 * that issue id gets its openedDate reloaded from the stats table. Other statuses, missing
 * attributes or unknown guids return without effect.
 */
package app.library.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import app.di.ServiceLocator;
import app.logging.AppLog;
import app.mylibrary.db.MyLibraryStatsDbAdapter;

import java.util.Map;
import java.util.UUID;

import org.xml.sax.Attributes;

/**
 * Marks the statistics of issues confirmed by the back-end (status "1") as reported.
 */
public class MyLibraryStatsListener implements StartElementListener {
    public final MyLibraryCatalog owner;
    public final Map<UUID, String> guidToIssueId;

    public MyLibraryStatsListener(MyLibraryCatalog owner, Map<UUID, String> guidToIssueId) {
        this.owner = owner;
        this.guidToIssueId = guidToIssueId;
    }

    @Override
    public void start(Attributes attributes) {
        String statusString = attributes.getValue("status");
        String uuidString = attributes.getValue("guid");

        // A guid that is not a valid UUID string throws IllegalArgumentException from
        // UUID.fromString.
        UUID guid = uuidString != null ? UUID.fromString(uuidString) : null;

        if (statusString == null || guid == null || !statusString.equals("1")) {
            return;
        }

        String issueId = guidToIssueId.get(guid);

        if (issueId == null) {
            return;
        }

        // update DB
        ContentValues values = new ContentValues();

        values.put("reported", Integer.valueOf(1));

        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();

        // With no database the update is skipped but the item refresh below still runs; a
        // SQLiteException is logged, any other exception printed, and neither stops the method.
        if (db != null) {
            try {
                db.update(
                        "my_library_stats",
                        values,
                        "issue_id=?",
                        new String[] {
                                issueId
                        }
                );
            } catch (SQLiteException e) {
                AppLog.error("MyLibraryStatsDbAdapter", "Updating statistics for issue " + issueId +
                        " in DB failed", new Object[] {e});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // find existing item and update it
        MyLibraryItem item = owner.findByCid(issueId);

        if (item != null) {
            item.openedDate = MyLibraryStatsDbAdapter.getOpenTime(issueId);
        }
    }
}
