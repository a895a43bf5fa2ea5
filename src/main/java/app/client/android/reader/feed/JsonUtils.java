package app.client.android.reader.feed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.ServiceLocator;
import app.feed.model2.IssueData;

/**
 * The stored reading position of the radio issues.
 */
public final class JsonUtils {

    /** The service's row of the issue in newspaper_radio; null without a database. */
    public static Cursor queryOpenedArticles(long serviceId, IssueData issue) {
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        return db.query("newspaper_radio", new String[]{"current_article", "current_section", "opened_articles"},
                "service_id=? AND issue_id=?", new String[]{String.valueOf(serviceId), issue.issueKey}, null, null, null);
    }
}
