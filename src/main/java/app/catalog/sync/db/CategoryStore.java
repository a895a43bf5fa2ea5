package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The catalog's categories, stored by service id in the categories table.
 */
public class CategoryStore extends DbQueryBase {

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
