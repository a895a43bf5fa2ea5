package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * What is known of each service's catalog update, stored by service id in the catalog_state table.
 */
public class CatalogStateStore extends DbQueryBase {

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("catalog_state", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
