package app.catalog.sync.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * The my_library_recent_orders table: the recent orders of each service.
 */
public final class RecentOrdersTable {

    private RecentOrdersTable() {
    }

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
