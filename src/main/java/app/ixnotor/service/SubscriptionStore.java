/*
 * Writes the subscriptions table through a DatabaseHelper, which SubscriptionManager also reads
 * directly. FetchSubscriptionsTask calls deleteByService and then saveAll for each service, so a
 * service's rows are replaced by the fresh list.
 */
package app.ixnotor.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.ixnotor.model.IxnoTorSubscription;
import app.catalog.sync.db.DbQueryBase;
import app.core.dialogs.DatabaseHelper;

public class SubscriptionStore extends DbQueryBase {
    public final DatabaseHelper databaseHelper;

    public SubscriptionStore(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public void deleteByService(Service service) {
        // The name is bound as an argument rather than placed in the SQL text.
        this.databaseHelper.getWritableDatabase().delete("subscriptions", "service_name=?", new String[]{service.getName()});
    }

    public void saveAll(List<IxnoTorSubscription> list) {
        SQLiteDatabase writableDatabase = this.databaseHelper.getWritableDatabase();
        try {
            // All inserts of one call share a transaction. If anything throws,
            // setTransactionSuccessful is skipped, so endTransaction rolls every insert back; the
            // exception is printed, not rethrown.
            writableDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (IxnoTorSubscription ixnoTorSubscription : list) {
                // One ContentValues is reused, and clearing it keeps values from the previous
                // record out of this row.
                contentValues.clear();
                contentValues.put("id", Long.valueOf(ixnoTorSubscription.id));
                contentValues.put("service_name", ixnoTorSubscription.serviceName);
                contentValues.put("cid", ixnoTorSubscription.cid);
                contentValues.put("title", ixnoTorSubscription.title);
                contentValues.put("country", ixnoTorSubscription.country);
                contentValues.put("language", ixnoTorSubscription.language);
                // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so
                // such a row is skipped while the others still commit.
                writableDatabase.insert("subscriptions", null, contentValues);
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
