package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The catalog's regions, stored by service id in the regions table.
 */
public class RegionStore extends DbQueryBase {

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("regions", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
