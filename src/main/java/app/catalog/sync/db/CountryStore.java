package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The catalog's countries, stored by service id in the countries table.
 */
public class CountryStore extends DbQueryBase {

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("countries", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
