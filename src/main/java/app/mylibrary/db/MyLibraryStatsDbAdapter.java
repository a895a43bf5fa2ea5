/*
 * Reads and clears per-issue rows of the my_library_stats table. getOpenTime parses the open_time
 * of the first row matching an issue and returns null on any failure. deleteStatistics removes
 * only an issue's rows already marked as reported, logging errors instead of throwing.
 */
package app.mylibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.logging.AppLog;
import app.catalog.sync.db.DbQueryBase;
import app.di.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyLibraryStatsDbAdapter extends DbQueryBase {
    /**
     * Index on issue_id, the column both methods filter by.
     */
    public static final String[] createIndexSql = {"CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"};

    public MyLibraryStatsDbAdapter() {
    }

    public static Date getOpenTime(String issueId) {
        Cursor cursor = null;
        try {
            cursor = query(ServiceLocator.getInstance().databaseHelper.getDatabase(), "my_library_stats", new String[]{"open_time"},
                    "issue_id=?", new String[]{issueId}, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() != 0 && cursor.moveToNext()) {
                // open_time must be text in yyyy-MM-dd HH:mm form; a value that does not parse, or
                // a null column, is caught and gives null. A new formatter per call avoids sharing
                // one across threads.
                Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(cursor.getString(0));
                return parse;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void deleteStatistics(String issueId) {
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return;
        }
        try {
            // Rows whose reported flag is not 1 are kept.
            database.delete("my_library_stats", "issue_id=? AND reported=1", new String[]{issueId});
        } catch (SQLiteException e) {
            AppLog.error("MyLibraryStatsDbAdapter", "Deleting statistics for issue " + issueId + " from DB failed", e);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
