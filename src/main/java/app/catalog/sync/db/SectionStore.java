package app.catalog.sync.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The catalog's sections, stored by service id in the sections table.
 */
public class SectionStore extends DbQueryBase {

    public void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("sections", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
