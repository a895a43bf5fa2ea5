/*
 * Parses a catalog XML reply for the updater's service: categories first, then regions, then
 * titles. It fills the caller's maps and category list as it goes, and then rewrites that
 * service's rows in one database transaction. Categories have to be read first because titles
 * refer to them by id. The parsed node is cleared after reading, so a reply can only be parsed
 * once. The caller's collections stay changed even if the database write fails.
 */
package app.catalog.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.catalog.sync.db.CategoryStore;
import app.catalog.sync.db.RegionStore;
import app.catalog.sync.dao.CategoryDao;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.xml.node.XmlNode;

/**
 * Reads the service's catalog reply into the maps and lists it is given, then replaces the
 * service's newspapers, categories and regions in the database with it; returns the publications in catalog
 * order.
 */
public final class CatalogParseCallable implements Callable<List<Publication>> {
    public final UpdateState state;
    public final XmlNode node;
    public final HashMap categoriesById;
    public final HashMap publicationOrder;
    public final List categories;
    public final HashMap publicationsByCid;
    public final HashMap issuesByCid;

    public CatalogParseCallable(UpdateState state, XmlNode node, HashMap categoriesById, HashMap publicationOrder, List categories, HashMap publicationsByCid, HashMap issuesByCid, List recentOrders) {
        this.state = state;
        this.node = node;
        this.categoriesById = categoriesById;
        this.publicationOrder = publicationOrder;
        this.categories = categories;
        this.publicationsByCid = publicationsByCid;
        this.issuesByCid = issuesByCid;
    }

    @Override
    public List<Publication> call() {
        long serviceId = state.updater.service.id;
        for (XmlNode categoryNode : node.getChild("categories").children) {
            Category category = new Category(categoryNode.attributes.get("id"), categoryNode.attributes.get("name"));
            // Numbering starts at 1 and continues from the list's current size. Example: with two
            // categories already in the list, the next one gets order 3.
            category.order = categories.size() + 1;
            category.serviceId = serviceId;
            categoriesById.put(category.id, category);
            categories.add(category);
        }

        List<Map<String, String>> regions = new ArrayList<>();
        for (XmlNode regionNode : node.getChild("regions").children) {
            // The attributes are copied so that the regions are still available after node.clear
            // below.
            regions.add(new HashMap<>(regionNode.attributes));
        }
        // This map is filled from each title's region attribute and is written out as region_id.
        Map<String, String> regionsByCid = new HashMap<>();

        List<Publication> publications = new ArrayList<>();
        for (XmlNode titleNode : node.getChild("titles").children) {
            Map<String, String> attributes = titleNode.attributes;
            Publication publication = new Publication();
            publication.serviceId = serviceId;
            publication.cid = attributes.get("cid");
            publication.title = attributes.get("name");
            publication.languageCode = attributes.get("language");
            publication.countries = java.util.Collections.singletonList(new CountryItem(attributes.get("country"), null, 0));
            publication.schedule = attributes.get("schedule");
            regionsByCid.put(publication.cid, attributes.get("region"));
            // These flags are true only for the exact value "1"; any other value, or a missing
            // one, gives false.
            publication.free = "1".equals(attributes.get("is-free"));
            publication.type = Publication.PublicationType.parse(attributes.get("type"));
            publication.radioEnabled = "1".equals(attributes.get("radio-enabled"));
            // A missing or empty count gives 0. A value that is not a number throws
            // NumberFormatException and stops the parse before the database is touched.
            publication.radioItemCount = TextUtils.isEmpty(attributes.get("radio-item-count")) ? 0 : Integer.parseInt(attributes.get("radio-item-count"));
            publication.radioState = TextUtils.isEmpty(attributes.get("radio-state")) ? 0 : Integer.parseInt(attributes.get("radio-state"));
            publication.categories = new ArrayList<>();
            String categoryIds = attributes.get("categories");
            if (!TextUtils.isEmpty(categoryIds)) {
                // Ids not found in categoriesById are skipped. Each match raises that category's
                // count, so a category named by three titles gains 3, and an id listed twice
                // counts twice.
                for (String id : categoryIds.split(",")) {
                    Category category = (Category) categoriesById.get(id);
                    if (category != null) {
                        category.count++;
                        publication.categories.add(category);
                    }
                }
            }
            String latestDate = attributes.get("latest-date");
            if (!TextUtils.isEmpty(latestDate)) {
                try {
                    // issuesByCid gets an entry only when the date parses; otherwise date_latest
                    // is left out of the row below.
                    publication.issueDate = NewsApi.getIssueDateFormat().parse(latestDate);
                    issuesByCid.put(publication.cid, publication.issueDate);
                } catch (ParseException e) {
                    // a title without a readable date is kept, without its latest issue
                }
            }
            // A title's order is the map's size before the put. Example: titles A and B get 0 and
            // 1. A repeated cid overwrites its entry without growing the map, so the next title
            // gets the same order again.
            publication.order = publicationOrder.size();
            publicationOrder.put(publication.cid, publication.order);
            publicationsByCid.put(publication.cid, publication);
            publications.add(publication);
        }
        // All the data the database step needs is now in the collections built above, so the
        // parsed tree can be released.
        node.clear();

        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
        // The deletes and inserts share one transaction. endTransaction in finally rolls
        // everything back unless setTransactionSuccessful was reached, so a failing insert leaves
        // the old rows in place.
        try {
            db.beginTransaction();
            ServiceLocator.getInstance().getNewspaperProvider().deleteForService(db, serviceId);
            CategoryStore.deleteForService(db, serviceId);
            db.delete("category_newspapers", "service_id=?", new String[]{String.valueOf(serviceId)});
            // The whole list is written, including categories that were in it before this call.
            for (Object category : categories) {
                CategoryDao.insertCategory(db, (Category) category, ((Category) category).order);
            }
            RegionStore.deleteForService(db, serviceId);
            ContentValues values = new ContentValues();
            for (Map<String, String> region : regions) {
                // One ContentValues object is reused and cleared for each row, so no key carries
                // over between rows; for example, date_latest from a dated title does not reach an
                // undated one.
                values.clear();
                values.put("service_id", serviceId);
                values.put("id", region.get("id"));
                values.put("name", region.get("name"));
                values.put("country_iso_code", region.get("country"));
                db.insert("regions", null, values);
            }
            for (Publication publication : publications) {
                values.clear();
                values.put("service_id", serviceId);
                values.put("cid", publication.cid);
                values.put("title", publication.title);
                values.put("language", publication.languageCode);
                // countries always holds the single entry set during parsing.
                values.put("country_iso_code", publication.countries.get(0).isoCode);
                values.put("region_id", regionsByCid.get(publication.cid));
                values.put("schedule", publication.schedule);
                values.put("order_num", publication.order);
                values.put("visible", 1);
                values.put("type", publication.type.ordinal());
                values.put("is_free", publication.free ? 1 : 0);
                values.put("radio_enabled", publication.radioEnabled ? 1 : 0);
                values.put("radio_item_count", publication.radioItemCount);
                values.put("radio_state", publication.radioState);
                if (publication.issueDate != null) {
                    values.put("date_latest", publication.issueDate.getTime());
                }
                db.insert("newspapers", null, values);
                for (Category category : publication.categories) {
                    // Each category link is written with the category's name and the publication's
                    // order number.
                    ServiceLocator.getInstance().getCategoryNewspaperDao().addNewspaper(db, serviceId, category.name, publication.order, publication.cid);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The publications come back in reply order, which matches their order numbers.
        return publications;
    }
}
