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

    /** The condition on the given column (such as newspapers.service_id) matching any of the services. */
    public static String buildServiceCondition(java.util.List<Long> serviceIds, String column) {
        return column + " IN (" + TextUtils.join(",", serviceIds) + ")";
    }

    /** How many listed publications of one type a filter matches. */
    public static class TypeCounter {
        public Publication.PublicationType type;
        public int count;
    }

    /**
     * Adds the filter's conditions to a condition on the newspapers table: listed titles only (free
     * ones in the free mode), then its publication type, country, cid list and query, where it has them.
     */
    public void appendFilterConditions(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter, StringBuilder sb, java.util.ArrayList<String> args) {
        sb.append(" AND newspapers.visible=1");
        if (filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Free) {
            sb.append(" AND newspapers.is_free=1");
        }
        if (filter.publicationType != null) {
            sb.append(" AND newspapers.type=?");
            args.add(String.valueOf(filter.publicationType.ordinal()));
        }
        if (filter.country != null) {
            sb.append(" AND newspapers.country_iso_code=?");
            args.add(filter.country.isoCode);
        }
        if (filter.cidList != null && !filter.cidList.isEmpty()) {
            sb.append(" AND newspapers.cid IN (").append(TextUtils.join(",", java.util.Collections.nCopies(filter.cidList.size(), "?"))).append(")");
            args.addAll(filter.cidList);
        }
        if (!TextUtils.isEmpty(filter.query)) {
            sb.append(" AND newspapers.title LIKE ?");
            args.add("%" + filter.query + "%");
        }
    }

    /** The number of titles the filter matches in its services' catalogs. */
    public int countTitles(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        StringBuilder where = new StringBuilder(buildServiceCondition(filter.getServiceIds(), "newspapers.service_id"));
        java.util.ArrayList<String> args = new java.util.ArrayList<>();
        appendFilterConditions(filter, where, args);
        Cursor cursor = rawQuery("SELECT count(DISTINCT newspapers.cid) FROM newspapers WHERE " + where, args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The publication with the cid from the catalog; completes empty when the catalog has none. */
    public io.reactivex.Maybe<Publication> loadNewspaper(final String cid) {
        return io.reactivex.Maybe.fromCallable(() -> findPublicationByCid(cid));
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

    /** The newspaper with the cid, or an empty one (no key, no parent cid) when the catalog holds none. */
    public Publication getNewspaper(String cid) {
        Publication publication = cid != null ? findPublicationByCid(cid) : null;
        return publication != null ? publication : new Publication();
    }

    /** The newspaper with the cid in the service's catalog, or null. */
    /** The publication of an issue id, whose first four characters are the publication's cid. */
    public Publication findPublicationByIssue(String issueId) {
        return issueId != null && issueId.length() >= 4 ? findPublicationByCid(issueId.substring(0, 4)) : null;
    }

    /** The newspaper with the cid in the service's catalog (with no service, in any one's, as the radio asks), or null. */
    public Publication findPublication(Service service, String cid) {
        return service == null ? findPublicationByCid(cid) : find("cid=? AND service_id=?", new String[]{cid, String.valueOf(service.id)});
    }

    private Publication find(String selection, String[] args) {
        Cursor cursor = rawQuery("SELECT service_id, cid, title, language, schedule, order_num, date_latest, is_free, preview_width, preview_height, radio_enabled, radio_item_count, radio_state FROM newspapers"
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
        publication.free = cursor.getInt(7) == 1;
        // the latest issue's first page size, which an order's cover is fitted to
        publication.previewWidth = cursor.getInt(8);
        publication.previewHeight = cursor.getInt(9);
        // the title's radio, from its catalogue entry
        publication.radioEnabled = cursor.getInt(10) == 1;
        publication.radioItemCount = cursor.getInt(11);
        publication.radioState = cursor.getInt(12);
        return publication;
    }

    /**
     * The listed newspapers of the filter's services that are in its cid list (when it has one),
     * marked favorite (favorites mode), free (free mode), with an issue in My Library (downloaded mode; read here: recently read mode), of its publication type, country, region and category (when it has them)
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
            if (filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Favorites) {
                where.append(" AND title_is_favorite=1");
            }
            if (filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Recently) {
                where.append(" AND EXISTS (SELECT 1 FROM my_library_items i WHERE i.issue_id LIKE newspapers.cid || '%'"
                        + " AND (i.is_opened=1 OR i.issue_id IN (SELECT issue_id FROM my_library_stats)))");
            }
            if (filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Downloaded) {
                where.append(" AND EXISTS (SELECT 1 FROM my_library_items i WHERE i.issue_id LIKE newspapers.cid || '%')");
            }
            if (filter.mode == com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.Free) {
                where.append(" AND is_free=1");
            }
            if (filter.publicationType != null) {
                where.append(" AND type=?");
                args.add(String.valueOf(filter.publicationType.ordinal()));
            }
            if (filter.country != null) {
                where.append(" AND country_iso_code=?");
                args.add(filter.country.isoCode);
            }
            if (filter.region != null) {
                where.append(" AND region_id=?");
                args.add(String.valueOf(filter.region.id));
            }
            if (filter.category != null) {
                where.append(" AND cid IN (SELECT cid FROM category_newspapers WHERE category_name=? AND category_newspapers.service_id=newspapers.service_id)");
                args.add(filter.category.name);
            }
            if (filter.language != null) {
                where.append(" AND language=?");
                args.add(filter.language.isoCode);
            }
            if (!TextUtils.isEmpty(filter.query)) {
                where.append(" AND title LIKE ?");
                args.add("%" + filter.query + "%");
            }
            java.util.List<Publication> publications = new java.util.ArrayList<>();
            Cursor cursor = rawQuery("SELECT service_id, cid, title, language, schedule, order_num, date_latest, is_free, preview_width, preview_height, radio_enabled, radio_item_count, radio_state FROM newspapers WHERE "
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

    /** The newspapers that match the filter, its query included (as filter does). */
    public io.reactivex.Single<java.util.List<Publication>> search(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        return filter(filter);
    }

    /**
     * The regions of the filter's country (every country's, when all are asked for and the filter
     * names none), each with the number of its listed titles, counted either way. The catalog keeps
     * one level of regions, so a filter's region has no subregions.
     */
    public java.util.List<app.core.catalog.CatalogRegion> getRegions(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter, boolean withCounts, boolean all) {
        java.util.List<app.core.catalog.CatalogRegion> regions = new java.util.ArrayList<>();
        if (filter.region != null || filter.country == null && !all) {
            return regions;
        }
        java.util.List<String> args = new java.util.ArrayList<>();
        StringBuilder where = new StringBuilder(buildServiceCondition(filter.getServiceIds(), "regions.service_id"));
        if (filter.country != null) {
            where.append(" AND regions.country_iso_code=?");
            args.add(filter.country.isoCode);
        }
        Cursor cursor = rawQuery("SELECT regions.id, regions.name, count(DISTINCT newspapers.cid) FROM regions LEFT JOIN newspapers"
                + " ON newspapers.region_id=regions.id AND newspapers.service_id=regions.service_id AND newspapers.visible=1 WHERE "
                + where + " GROUP BY regions.id, regions.name ORDER BY regions.name", args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                regions.add(new app.core.catalog.CatalogRegion(cursor.getLong(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return regions;
    }

    /** The countries of the filter's services' listed newspapers (country_iso_code), each with its number of titles. */
    public java.util.List<app.catalog.sync.CountryItem> getCountries(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        java.util.List<app.catalog.sync.CountryItem> countries = new java.util.ArrayList<>();
        Cursor cursor = rawQuery("SELECT country_iso_code, count(DISTINCT cid) FROM newspapers WHERE "
                + buildServiceCondition(filter.getServiceIds().toArray(new Long[0]))
                + " AND visible=1 AND country_iso_code IS NOT NULL GROUP BY country_iso_code ORDER BY country_iso_code", new String[0]);
        try {
            while (cursor.moveToNext()) {
                countries.add(new app.catalog.sync.CountryItem(cursor.getString(0), null, cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return countries;
    }

    /** The categories of the filter's services (category_newspapers), by name, each with its number of listed titles. */
    public java.util.List<app.catalog.sync.Category> getCategories(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        java.util.List<app.catalog.sync.Category> names = new java.util.ArrayList<>();
        Cursor cursor = rawQuery("SELECT category_name, count(DISTINCT newspapers.cid) FROM category_newspapers LEFT JOIN newspapers"
                + " ON newspapers.cid=category_newspapers.cid AND newspapers.service_id=category_newspapers.service_id AND newspapers.visible=1 WHERE "
                + buildServiceCondition(filter.getServiceIds(), "category_newspapers.service_id") + " GROUP BY category_name ORDER BY category_name", new String[0]);
        try {
            while (cursor.moveToNext()) {
                names.add(new app.catalog.sync.Category(cursor.getString(0), cursor.getString(0)));
                names.get(names.size() - 1).count = cursor.getInt(1);
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /** The languages of the filter's services' listed newspapers, each with its number of titles (sortOrder, which the language rows show). */
    public java.util.List<app.catalog.sync.Language> getLanguages(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        java.util.List<app.catalog.sync.Language> codes = new java.util.ArrayList<>();
        Cursor cursor = rawQuery("SELECT language, count(DISTINCT cid) FROM newspapers WHERE "
                + buildServiceCondition(filter.getServiceIds().toArray(new Long[0])) + " AND visible=1 GROUP BY language ORDER BY language", new String[0]);
        try {
            while (cursor.moveToNext()) {
                String code = cursor.getString(0);
                if (code != null) {
                    codes.add(new app.catalog.sync.Language(code, code));
                    codes.get(codes.size() - 1).sortOrder = cursor.getInt(1);
                }
            }
        } finally {
            cursor.close();
        }
        return codes;
    }

    /** The publication with the cid from the catalog, or an empty Optional when the catalog has none. */
    public io.reactivex.Single<app.core.dialogs.Optional<Publication>> getPublication(final String cid) {
        return io.reactivex.Single.fromCallable(() -> app.core.dialogs.Optional.of(findPublicationByCid(cid)));
    }

    /** The publications of the filter; for a supplements filter, the supplements its parent holds. */
    public io.reactivex.Single<java.util.List<Publication>> getPublications(com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter) {
        if (filter.supplementsOf != null) {
            return io.reactivex.Single.just(new java.util.ArrayList<>(filter.supplementsOf.getSupplements()));
        }
        if (filter.regionalEditionsOf != null) {
            // The catalog tables keep no link from a title to its regional editions.
            return io.reactivex.Single.just(new java.util.ArrayList<>());
        }
        return filter(filter);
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

    /** The number of titles in the services' catalogs; the home hub is single-title at 1. */
    public int getStatus(java.util.List<Service> services) {
        com.evsanor.pressreader.android.core.catalog.NewspaperFilter filter = new com.evsanor.pressreader.android.core.catalog.NewspaperFilter(com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode.All);
        filter.services = services;
        return countTitles(filter);
    }

    /** Publications by title, ignoring case. */
    public static final class TitleComparator implements java.util.Comparator<Publication> {
        @Override
        public int compare(Publication a, Publication b) {
            return String.CASE_INSENSITIVE_ORDER.compare(a.title != null ? a.title : "", b.title != null ? b.title : "");
        }
    }

    /** Issues by date, the newest first. */
    public static final class DateComparator implements java.util.Comparator<Publication> {
        @Override
        public int compare(Publication a, Publication b) {
            return kotlin.comparisons.ComparisonsKt.compareValues(b.issueDate, a.issueDate);
        }
    }
}
