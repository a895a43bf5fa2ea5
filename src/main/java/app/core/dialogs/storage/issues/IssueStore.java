package app.core.dialogs.storage.issues;

import android.database.sqlite.SQLiteDatabase;

import app.catalog.sync.db.DbQueryBase;

/**
 * The issues known of each publication of the catalog, stored by service id in the issues table.
 */
public class IssueStore extends DbQueryBase {

    public void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("issues", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
