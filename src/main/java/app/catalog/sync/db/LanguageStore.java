package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The catalog's languages, stored by service id in the languages table.
 */
public class LanguageStore extends DbQueryBase {

    public static void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("languages", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
