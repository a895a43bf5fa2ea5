package app.core.catalog.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.Date;

import app.catalog.sync.Publication;
import app.catalog.sync.db.DbQueryBase;

/**
 * The newspapers of the services' catalogs, in the newspapers table: one row a cid and service,
 * with its place in the catalog and whether it is listed on its own (supplements and editions are
 * not).
 */
public class NewspaperProvider extends DbQueryBase {

    /** An SQL condition on service_id matching any of the given services. */
    public static String buildServiceCondition(Long[] serviceIds) {
        return "service_id IN (" + TextUtils.join(",", serviceIds) + ")";
    }

    public void deleteForService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers", "service_id=?", new String[]{String.valueOf(serviceId)});
    }

    /** Updates the newspaper's row when the service has one, otherwise adds it. */
    public void insertNewspaper(SQLiteDatabase db, long serviceId, String cid, boolean visible, int order) {
        ContentValues values = new ContentValues();
        values.put("visible", visible ? 1 : 0);
        values.put("order_num", order);
        String[] args = new String[]{cid, String.valueOf(serviceId)};
        if (db.update("newspapers", values, "cid=? AND service_id=?", args) == 0) {
            values.put("cid", cid);
            values.put("service_id", serviceId);
            db.insert("newspapers", null, values);
        }
    }

    /** A supplement or edition: stored like a newspaper but not listed on its own. */
    public void insertChildNewspaper(SQLiteDatabase db, long serviceId, String cid, int order) {
        insertNewspaper(db, serviceId, cid, false, order);
    }

    /** The newspaper with the cid as stored by the catalog of its service, or null. */
    public Publication findPublicationByCid(String cid) {
        return find("cid=?", new String[]{cid});
    }

    /** The newspaper with the cid in the service's catalog, or null. */
    public Publication findPublication(Service service, String cid) {
        return find("cid=? AND service_id=?", new String[]{cid, String.valueOf(service.id)});
    }

    private Publication find(String selection, String[] args) {
        Cursor cursor = rawQuery("SELECT service_id, cid, title, language, schedule, order_num, date_latest FROM newspapers"
                + " WHERE " + selection + " LIMIT 1", args);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return read(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The publication on the cursor's row (columns as find and filter select them). */
    private static Publication read(Cursor cursor) {
        Publication publication = new Publication();
        publication.serviceId = cursor.getLong(0);
        publication.cid = cursor.getString(1);
        publication.title = cursor.getString(2);
        publication.languageCode = cursor.getString(3);
        publication.schedule = cursor.getString(4);
        publication.order = cursor.getInt(5);
        if (!cursor.isNull(6)) {
            publication.issueDate = new Date(cursor.getLong(6));
        }
        return publication;
    }

    /**
     * The listed newspapers of the filter's services that are in its cid list (when it has one)
     * and whose title holds its query (when it has one), in catalog order.
     */
    public io.reactivex.Single<java.util.List<Publication>> filter(final com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        return io.reactivex.Single.fromCallable(() -> {
            StringBuilder where = new StringBuilder(buildServiceCondition(filter.getServiceIds().toArray(new Long[0]))).append(" AND visible=1");
            java.util.List<String> args = new java.util.ArrayList<>();
            if (filter.cidList != null && !filter.cidList.isEmpty()) {
                where.append(" AND cid IN (").append(TextUtils.join(",", java.util.Collections.nCopies(filter.cidList.size(), "?"))).append(")");
                args.addAll(filter.cidList);
            }
            if (!TextUtils.isEmpty(filter.query)) {
                where.append(" AND title LIKE ?");
                args.add("%" + filter.query + "%");
            }
            java.util.List<Publication> publications = new java.util.ArrayList<>();
            Cursor cursor = rawQuery("SELECT service_id, cid, title, language, schedule, order_num, date_latest FROM newspapers WHERE "
                    + where + " ORDER BY order_num", args.toArray(new String[0]));
            try {
                while (cursor.moveToNext()) {
                    publications.add(read(cursor));
                }
            } finally {
                cursor.close();
            }
            return publications;
        });
    }

    /** The newspapers of the filter: only its cid's when it names one, of every service when it names none. */
    public io.reactivex.Single<java.util.List<Publication>> getNewspapers(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        if (filter.cid != null) {
            filter.cidList.add(filter.cid);
        }
        if (filter.services.isEmpty()) {
            filter.services.addAll(app.di.ServiceLocator.getInstance().getServiceManager().getServices());
        }
        return filter(filter);
    }
}
