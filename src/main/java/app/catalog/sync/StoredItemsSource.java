/*
 * Lists the visible newspapers stored for the updater's service as bare Publication objects with
 * one raw query on the app database. Each object holds only the service id and cid, and no
 * matching rows gives an empty list.
 */
package app.catalog.sync;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.sync.db.DbQueryBase;

/**
 * The publications of the service's stored catalog, cid only, whose latest issues are to be asked.
 */
public final class StoredItemsSource implements Callable<List<Publication>> {
    public final CatalogUpdater updater;

    public StoredItemsSource(CatalogUpdater updater) {
        this.updater = updater;
    }

    @Override
    public List<Publication> call() {
        List<Publication> publications = new ArrayList<>();
        Cursor cursor = DbQueryBase.rawQuery("SELECT cid FROM newspapers WHERE service_id=? AND visible=1",
                new String[]{String.valueOf(updater.service.id)});
        try {
            while (cursor.moveToNext()) {
                Publication publication = new Publication();
                publication.serviceId = updater.service.id;
                publication.cid = cursor.getString(0);
                publications.add(publication);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        return publications;
    }
}
