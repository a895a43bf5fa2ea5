package app.core.dialogs.storage.issues;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import app.catalog.sync.db.DbQueryBase;
import app.di.ServiceLocator;
import app.issue.parse.Issue;

/**
 * The issues known of each publication of the catalog, stored by service id in the issues table.
 */
public class IssueStore extends DbQueryBase {

    /** Records the issue (the cid and date its key gives) as known; emits it once stored. */
    public io.reactivex.Observable<Issue> save(final Issue issue, final Service service) {
        return io.reactivex.Observable.fromCallable(() -> {
            ContentValues values = new ContentValues();
            values.put("service_id", service != null ? Long.valueOf(service.id) : null);
            values.put("cid", Issue.extractYear(issue.getId()));
            Date date = Issue.parseDate(issue.getId());
            values.put("issue_date", date != null ? Long.valueOf(date.getTime()) : null);
            ServiceLocator.getInstance().databaseHelper.getDatabase().insert("issues", null, values);
            return issue;
        });
    }

    public void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("issues", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
