package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.catalog.sync.Category;
import app.catalog.sync.CountryItem;
import app.catalog.sync.Language;

/**
 * Which publications of the catalog a list shows (mode, services, country, category, language,
 * query, cids) and how they are sorted. Equal filters share one cache entry.
 */
public class NewspaperFilter implements Parcelable, Cloneable {

    public enum Mode {
        All,
        Favorites,
        Featured,
        FeaturedByHotSpot,
        TopRecommended,
        Free,
        Downloaded,
        Recently,
        LatestIssueDates
    }

    public enum SortType {
        Order,
        Date,
        Rate,
        Title,
        FeaturedOrder,
        FeaturedByHotSpotOrder
    }

    public Mode mode;
    public String title;
    public SortType sort;
    public String path = "";
    public int limit;
    public CountryItem country;
    public Category category;
    public Language language;
    public Category parentCategory;
    public String query;
    public boolean exactMatch;
    public String serviceName;
    public boolean favoritesOnly;
    public boolean downloadedOnly;
    public boolean freeOnly;
    public int offset;
    public int pageSize;
    public boolean grouped;
    public String hotSpotId;
    public boolean showHeader;
    public boolean showAll;
    public Integer maxItems;
    public List<String> cidList = new ArrayList<>();
    /** The one publication a lookup asks for, or null. */
    public String cid;
    public List<Service> services = new ArrayList<>();
    public List<String> featuredByHotSpotCidList = new ArrayList<>();
    /** The filter's id ("newspapers", "country.ca", "books.3" ...); "" for a plain list. */
    public String key = "";
    public boolean filterByCid;
    public boolean filterIssuesByCid;
    /** Only publications of this type (newspapers, magazines, books ...) when set. */
    public app.catalog.sync.Publication.PublicationType publicationType;
    /** The issue date the latest-issue lookups start from, or null. */
    public java.util.Date date;
    /** Only each title's latest issue. */
    public boolean latestOnly;
    /** The local id of the service the home hub's list is for (set with the service). */
    public long serviceId;
    /** The publication whose supplements, or regional editions, are asked for. */
    public app.catalog.sync.Publication supplementsOf;
    public app.catalog.sync.Publication regionalEditionsOf;
    /** Child publications (supplements, editions) are listed too. */
    public boolean includeChildren;
    /** The region and the service's own category picked in the filter, or null. */
    public app.core.catalog.CatalogRegion region;
    /** The title of the filter this one narrows (a region list's country or region), or null. */
    public String parentTitle;
    /** What the sort order is worked out from, where it needs more than sort (null for none). */
    public Object sortParams;

    /** The kind of list the filter stands for, or null for a plain catalog list. */
    public Type type;

    /** The kinds of list a filter may stand for, where it is not a plain catalog list. */
    public enum Type {
        /** The hotspot's featured titles, followed by its featured documents. */
        FeaturedByHotSpot
    }
    public Category customCategory;
    /** The service's own category (by name) the list is narrowed to, or null. */
    public String clientCategories;
    /** The book genres the list is narrowed to (none: all). */
    public List<app.book.model.BookGenre> genres = new ArrayList<>();

    public NewspaperFilter(Mode mode) {
        this.mode = mode;
        this.title = "";
        this.sort = SortType.Order;
    }

    /** Whether the filter narrows the catalog by category, country, language or a search. */
    public boolean isFiltered() {
        return category != null || country != null || language != null || (query != null && !query.isEmpty());
    }

    /** The whole catalog is browsed through the hub's row of filters. */
    public boolean getShowHubFilters() {
        return mode == Mode.All;
    }

    public void setService(Service service) {
        this.services = service != null ? Collections.singletonList(service) : new ArrayList<Service>();
    }

    /** The filter's first service, or null. */
    public Service getService() {
        return services.isEmpty() ? null : services.get(0);
    }

    /** Adds the service once (a null one is ignored). */
    public void addService(Service service) {
        if (service != null && !services.contains(service)) {
            services = new ArrayList<>(services);
            services.add(service);
        }
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    /** The local ids of the filter's services (of all the user's services when it names none), for the service_id condition. */
    public List<Long> getServiceIds() {
        List<Long> ids = new ArrayList<>(services.size());
        for (Service service : services.isEmpty() ? app.di.ServiceLocator.getInstance().getServiceManager().getServices() : services) {
            ids.add(service.id);
        }
        return ids;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title, under the name the hub's Kotlin reads and sets it by. */
    public String getMTitle() {
        return title;
    }

    public void setMTitle(String title) {
        this.title = title;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The name the catalog's pages know the filter by: its key. */
    public String getAlias() {
        return key;
    }

    public String getName() {
        return title;
    }

    /** The filter's id is its key: "newspapers", "free", "country.ca" ... */
    public String getId() {
        return key;
    }

    public void setId(String id) {
        this.key = id;
    }

    /** The id, under the name the home hub sets it by ("linked_service.1", "books"). */
    public String getRequestText() {
        return key;
    }

    public void setRequestText(String id) {
        this.key = id;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setClientCategories(String clientCategories) {
        this.clientCategories = clientCategories;
    }

    /** The language picked (the first of the list), or none. */
    public void setLanguages(List<Language> languages) {
        this.language = languages.isEmpty() ? null : languages.get(0);
    }

    /** The one publication asked for (cid). */
    public String getPublicationId() {
        return cid;
    }

    public void setPublicationId(String publicationId) {
        this.cid = publicationId;
    }

    /** What the filter lists (its mode). */
    public Mode getType() {
        return mode;
    }

    /** The issue date the list is for (setDate), or null for the latest issues. */
    public java.util.Date getIssueDate() {
        return date;
    }

    /** The list kinds under the name the home hub builds its filters by: its modes. */
    public static final class FilterType {
        public static final Mode All = Mode.All;
        public static final Mode Favorites = Mode.Favorites;
        public static final Mode LatestIssueDates = Mode.LatestIssueDates;
    }

    /** The home hub's name for the sort. */
    public SortType getSortType() {
        return sort;
    }

    public void setSortType(SortType sort) {
        this.sort = sort;
    }

    /** The title, set under the name getName reads it by. */
    public void setName(String name) {
        this.title = name;
    }

    public boolean isLatestOnly() {
        return latestOnly;
    }

    public void setLatestOnly(boolean latestOnly) {
        this.latestOnly = latestOnly;
    }

    /** The publications a search is for (the cid list). */
    public List<String> getCids() {
        return cidList;
    }

    public void setCidList(List<String> cidList) {
        this.cidList = cidList;
    }

    public void setCids(List<String> cids) {
        setCidList(cids);
    }

    @Override
    public NewspaperFilter clone() {
        try {
            NewspaperFilter copy = (NewspaperFilter) super.clone();
            copy.cidList = new ArrayList<>(cidList);
            copy.services = new ArrayList<>(services);
            copy.featuredByHotSpotCidList = new ArrayList<>(featuredByHotSpotCidList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewspaperFilter)) {
            return false;
        }
        NewspaperFilter f = (NewspaperFilter) o;
        return mode == f.mode && sort == f.sort && limit == f.limit && exactMatch == f.exactMatch
                && favoritesOnly == f.favoritesOnly && downloadedOnly == f.downloadedOnly && freeOnly == f.freeOnly
                && offset == f.offset && pageSize == f.pageSize && grouped == f.grouped && showHeader == f.showHeader
                && showAll == f.showAll && filterByCid == f.filterByCid && filterIssuesByCid == f.filterIssuesByCid
                && Objects.equals(title, f.title) && Objects.equals(path, f.path) && Objects.equals(country, f.country)
                && Objects.equals(category, f.category) && Objects.equals(region, f.region) && Objects.equals(language, f.language)
                && Objects.equals(parentCategory, f.parentCategory) && Objects.equals(query, f.query)
                && Objects.equals(serviceName, f.serviceName) && Objects.equals(hotSpotId, f.hotSpotId)
                && Objects.equals(maxItems, f.maxItems) && Objects.equals(cidList, f.cidList)
                && Objects.equals(services, f.services) && Objects.equals(featuredByHotSpotCidList, f.featuredByHotSpotCidList)
                && Objects.equals(key, f.key) && latestOnly == f.latestOnly && Objects.equals(date, f.date)
                && Objects.equals(cid, f.cid) && publicationType == f.publicationType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, title, sort, path, limit, country, category, language, parentCategory, query, exactMatch,
                serviceName, favoritesOnly, downloadedOnly, freeOnly, offset, pageSize, grouped, hotSpotId, showHeader,
                showAll, maxItems, cidList, services, featuredByHotSpotCidList, key, filterByCid,
                filterIssuesByCid, date, cid, publicationType, latestOnly);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode.ordinal());
        dest.writeString(title);
        dest.writeInt(sort.ordinal());
        dest.writeString(path);
        dest.writeInt(limit);
        dest.writeSerializable(country);
        dest.writeSerializable(category);
        dest.writeSerializable(region);
        dest.writeString(language != null ? language.isoCode : null);
        dest.writeString(language != null ? language.displayName : null);
        dest.writeSerializable(parentCategory);
        dest.writeString(query);
        dest.writeString(serviceName);
        dest.writeInt(offset);
        dest.writeInt(pageSize);
        dest.writeString(hotSpotId);
        dest.writeValue(maxItems);
        dest.writeStringList(cidList);
        dest.writeTypedList(services);
        dest.writeStringList(featuredByHotSpotCidList);
        dest.writeString(key);
        dest.writeSerializable(date);
        dest.writeString(cid);
        dest.writeSerializable(publicationType);
        dest.writeLong(serviceId);
        dest.writeList(genres);
        dest.writeBooleanArray(new boolean[]{exactMatch, favoritesOnly, downloadedOnly, freeOnly, grouped, showHeader,
                showAll, filterByCid, filterIssuesByCid, latestOnly});
    }

    public static final Creator<NewspaperFilter> CREATOR = new Creator<NewspaperFilter>() {
        @Override
        public NewspaperFilter createFromParcel(Parcel in) {
            NewspaperFilter f = new NewspaperFilter(Mode.values()[in.readInt()]);
            f.title = in.readString();
            f.sort = SortType.values()[in.readInt()];
            f.path = in.readString();
            f.limit = in.readInt();
            f.country = (CountryItem) in.readSerializable();
            f.category = (Category) in.readSerializable();
            f.region = (app.core.catalog.CatalogRegion) in.readSerializable();
            String languageCode = in.readString();
            String languageName = in.readString();
            f.language = languageCode != null ? new Language(languageName, languageCode) : null;
            f.parentCategory = (Category) in.readSerializable();
            f.query = in.readString();
            f.serviceName = in.readString();
            f.offset = in.readInt();
            f.pageSize = in.readInt();
            f.hotSpotId = in.readString();
            f.maxItems = (Integer) in.readValue(Integer.class.getClassLoader());
            f.cidList = in.createStringArrayList();
            f.services = in.createTypedArrayList(Service.CREATOR);
            f.featuredByHotSpotCidList = in.createStringArrayList();
            f.key = in.readString();
            f.date = (java.util.Date) in.readSerializable();
            f.cid = in.readString();
            f.publicationType = (app.catalog.sync.Publication.PublicationType) in.readSerializable();
            f.serviceId = in.readLong();
            in.readList(f.genres, app.book.model.BookGenre.class.getClassLoader());
            boolean[] b = new boolean[10];
            in.readBooleanArray(b);
            f.exactMatch = b[0];
            f.favoritesOnly = b[1];
            f.downloadedOnly = b[2];
            f.freeOnly = b[3];
            f.grouped = b[4];
            f.showHeader = b[5];
            f.showAll = b[6];
            f.filterByCid = b[7];
            f.filterIssuesByCid = b[8];
            f.latestOnly = b[9];
            return f;
        }

        @Override
        public NewspaperFilter[] newArray(int size) {
            return new NewspaperFilter[size];
        }
    };
}
