/*
 * Turns a parsed catalogue XML tree into publications, categories and sections, writes them all to
 * SQLite in one transaction, and returns the publication list. The apply method works in two
 * phases. It first walks the children of "catalogueView" and fills the maps and list given to the
 * constructor. It then reads those same collections back to insert rows. Publication rank is set
 * by first appearance across "details" and "sections", so a cid seen earlier keeps its smaller
 * rank. Any exception that escapes a row-level catch leaves the transaction unmarked, so its
 * writes roll back, yet the list is still returned.
 */
package app.catalog.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.core.dialogs.DatabaseHelper;
import app.catalog.sync.dao.CategoryDao;
import app.catalog.sync.dao.CategoryNewspaperDao;
import app.core.catalog.provider.NewspaperProvider;
import app.catalog.sync.dao.SupplementDao;
import app.di.ServiceLocator;
import app.xml.node.XmlNode;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Used as an RxJava Function whose apply fills the collections passed in, so whoever created them
 * sees the parsed results afterwards.
 */
public final class CatalogImporter<T, R> implements io.reactivex.functions.Function {
    public final CustomCatalogXmlLoader loader;
    /**
     * Maps category id to Category.
     */
    public final HashMap allCategories;
    public final Category parentCategory;
    /**
     * Maps section title to CatalogSection.
     */
    public final HashMap allSections;
    /**
     * Maps cid to a zero-based rank; each new cid takes the map's size at the time it is added.
     */
    public final HashMap allPublicationOrder;
    public final List publications;

    public CatalogImporter(CustomCatalogXmlLoader loader, HashMap allCategories, Category parentCategory, HashMap allSections, HashMap allPublicationOrder, List publications) {
        this.loader = loader;
        this.allCategories = allCategories;
        this.parentCategory = parentCategory;
        this.allSections = allSections;
        this.allPublicationOrder = allPublicationOrder;
        this.publications = publications;
    }

    @Override
    public Object apply(Object obj) {
        XmlNode xmlNode = (XmlNode) obj;
        if (xmlNode != null) {
            XmlNode catalogueView = xmlNode.getChild("catalogueView");
            // With no catalogueView child, children is null and the loop below sees an empty list,
            // so only the database phase runs.
            List<XmlNode> children = catalogueView != null ? catalogueView.children : null;
            int categoryOrder = 0;
            // Sections are numbered from 0, while categories are incremented before use and so
            // start at 1.
            int sectionOrder = 0;
            for (XmlNode groupNode : children == null ? CollectionsKt.<XmlNode>emptyList() : children) {
                String tag = groupNode.tag;
                if (tag != null) {
                    switch (tag) {
                        case "details":
                            for (XmlNode publicationNode : groupNode.children) {
                                String cid = publicationNode.findNode("maincid").text;
                                if (!this.allPublicationOrder.containsKey(cid)) {
                                    // Example: with 3 cids already ranked, a new cid gets 3, while
                                    // a repeated cid keeps its first rank.
                                    this.allPublicationOrder.put(cid, this.allPublicationOrder.size());
                                }
                                String publicationTag = publicationNode.findNode("tag").text;
                                ArrayList<String> categories = new ArrayList<>();
                                // Pieces are split on commas and empty ones are dropped, so
                                // "a,,b," yields [a, b].
                                for (String str : StringsKt.split(publicationNode.findNode("categories").text, new String[]{","}, false, 0)) {
                                    if (str.length() != 0) {
                                        categories.add(str);
                                    }
                                }
                                ArrayList<String> supplements = new ArrayList<>();
                                for (String str : StringsKt.split(publicationNode.findNode("supplements").text, new String[]{","}, false, 0)) {
                                    if (str.length() != 0) {
                                        supplements.add(str);
                                    }
                                }
                                // The main cid itself is not listed as its own edition
                                ArrayList<String> editions = new ArrayList<>();
                                for (String str : StringsKt.split(publicationNode.findNode("editions").text, new String[]{","}, false, 0)) {
                                    // Example: editions "100,200,100" for main cid 100 yields
                                    // [200].
                                    if (str.length() > 0 && !str.equals(cid)) {
                                        editions.add(str);
                                    }
                                }
                                String nightEdition = publicationNode.findNode("night_edition").text;
                                this.publications.add(new CustomCatalogXmlLoader.Publication(cid, publicationTag, categories, supplements, editions, nightEdition));
                            }
                            break;
                        case "categories":
                            for (XmlNode categoryNode : groupNode.children) {
                                String title = categoryNode.findNode("title").text;
                                String id = categoryNode.findNode("id").text;
                                HashMap hashMap = this.allCategories;
                                Category category = new Category(id, title);
                                // A repeated id replaces the earlier entry, but the counter still
                                // advances, so later categories keep their positions.
                                categoryOrder++;
                                category.order = categoryOrder;
                                category.serviceId = this.loader.service.id;
                                category.parent = this.parentCategory;
                                hashMap.put(id, category);
                            }
                            break;
                        case "sections":
                            for (XmlNode sectionNode : groupNode.children) {
                                String title = sectionNode.findNode("title").text;
                                // Unlike the lists under details, these pieces are kept as split,
                                // empty ones included.
                                List<String> content = StringsKt.split(sectionNode.findNode("content").text, new String[]{","}, false, 0);
                                HashMap hashMap3 = this.allSections;
                                long serviceId = this.loader.service.id;
                                int nextSectionOrder = sectionOrder + 1;
                                // The title serves as map key, id and title; the order passed in
                                // is the value before the increment, so the first section gets 0.
                                hashMap3.put(title, new CatalogSection(serviceId, title, title, sectionOrder, content));
                                // New cids are gathered first and then ranked in content order.
                                // Example: with 5 ranked, new x then y get 5 and 6, so cids named
                                // only in sections still receive a rank.
                                ArrayList<String> arrayList = new ArrayList<>();
                                for (String cid : content) {
                                    if (!this.allPublicationOrder.containsKey(cid)) {
                                        arrayList.add(cid);
                                    }
                                }
                                for (String cid : arrayList) {
                                    HashMap hashMap4 = this.allPublicationOrder;
                                    hashMap4.put(cid, hashMap4.size());
                                }
                                sectionOrder = nextSectionOrder;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The tree is cleared only after every group has been read.
            xmlNode.clear();
        }
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        DatabaseHelper databaseHelper = serviceLocator.databaseHelper;
        SQLiteDatabase database = databaseHelper.getDatabase();
        CategoryNewspaperDao categoryNewspaperDao = ServiceLocator.getInstance().getCategoryNewspaperDao();
        try {
            database.beginTransaction();
            // Runs before any insert, inside the same transaction, so its work rolls back together
            // with the inserts.
            CustomCatalogXmlLoader.prepareDatabase(this.loader, database);
            // Each section becomes a top-level categories row with id, name, display name and slug
            // all equal to its title, and category_order set to its zero-based section order.
            for (CatalogSection section : (Iterable<CatalogSection>) this.allSections.values()) {
                String name = section.title;
                long serviceId = this.loader.service.id;
                int order = section.order;
                ContentValues values = new ContentValues();
                values.put("service_id", Long.valueOf(serviceId));
                values.put("id", name);
                values.put("name", name);
                values.put("display_name", name);
                values.put("slug", name);
                values.put("parent_name", (String) null);
                values.put("category_order", Integer.valueOf(order));
                try {
                    database.insert("categories", null, values);
                } catch (Exception e) {
                    // A failed row is printed and the loop continues, so one bad section does not
                    // abort the transaction.
                    e.printStackTrace();
                }
                Iterator<String> iterator = section.newspaperCids.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    String cid = iterator.next();
                    // Each cid is linked under the section title with its position in the
                    // section's content list.
                    categoryNewspaperDao.addNewspaper(database, this.loader.service.id, section.title, index, cid);
                    index++;
                }
            }
            // Categories are ordered after all sections
            for (Category category : (Iterable<Category>) this.allCategories.values()) {
                // Example: with 2 sections, the category with order 1 is stored with order 3.
                CategoryDao.insertCategory(database, category, category.order + this.allSections.values().size());
            }
            NewspaperProvider newspaperProvider = ServiceLocator.getInstance().getNewspaperProvider();
            for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) this.publications) {
                Long serviceId = this.loader.service.id;
                String cid = publication.cid;
                Integer publicationOrder = (Integer) this.allPublicationOrder.get(cid);
                if (publicationOrder == null) {
                    // A cid with no rank gets the largest int value.
                    publicationOrder = Integer.MAX_VALUE;
                }
                newspaperProvider.insertNewspaper(database, serviceId, cid, true, publicationOrder);
                Iterator<String> iterator = publication.supplements.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    String supplementCid = iterator.next();
                    // The index turns negative only after overflowing past Integer.MAX_VALUE. At
                    // that point throwIndexOverflow throws, the outer catch handles it, and the
                    // whole transaction rolls back.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    // Each supplement is stored as a child newspaper at its list position and is
                    // also linked to its parent cid.
                    newspaperProvider.insertChildNewspaper(database, this.loader.service.id, supplementCid, index);
                    SupplementDao.insertSupplement(database, this.loader.service.id, publication.cid, supplementCid);
                    index++;
                }
                for (String categoryId : publication.categories) {
                    Category category = (Category) this.allCategories.get(categoryId);
                    String name;
                    if (category != null) {
                        name = category.name;
                    } else {
                        name = null;
                    }
                    // An id missing from allCategories links the publication under an empty name
                    // with order 0.
                    if (name == null) {
                        name = "";
                    }
                    Category category1 = (Category) this.allCategories.get(categoryId);
                    int categoryIndex = category1 != null ? category1.order : 0;
                    categoryNewspaperDao.addNewspaper(database, this.loader.service.id, name, categoryIndex, publication.cid);
                }
                Iterator<String> iterator1 = publication.editions.iterator();
                int editionIndex = 0;
                while (iterator1.hasNext()) {
                    String editionCid = iterator1.next();
                    if (editionIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    // Each edition gets a child newspaper row and a newspaper_edition row tying it
                    // to the main cid with its zero-based position.
                    newspaperProvider.insertChildNewspaper(database, this.loader.service.id, editionCid, editionIndex);
                    long editionServiceId = this.loader.service.id;
                    String parentCid = publication.cid;
                    ContentValues values = new ContentValues();
                    values.put("cid", editionCid);
                    values.put("parent_cid", parentCid);
                    values.put("order_num", Integer.valueOf(editionIndex));
                    values.put("service_id", Long.valueOf(editionServiceId));
                    try {
                        database.insert("newspaper_edition", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editionIndex++;
                }
            }
            // Reached only when nothing escaped the steps above; otherwise endTransaction discards
            // every write made since beginTransaction.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // The list is the same one given to the constructor, now with the parsed publications
        // appended, and it is returned whether or not the writes were committed.
        return this.publications;
    }
}
