package app.catalog.sync.bundles;

import android.database.sqlite.SQLiteDatabase;

/**
 * The bundle downloads listed for each service, in the bundle_downloads table.
 */
public final class DownloadsManager2 {
    public static final DownloadsManager2 INSTANCE = new DownloadsManager2();

    private DownloadsManager2() {
    }

    public void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("bundle_downloads", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
