/*
 * Models one catalog entry, either a publication title or one of its dated issues, carrying flags,
 * images, schedule, service and issue metadata, along with the values that screens and sync code
 * derive from them. Static factories build entries from a library item or a document.
 * parseSchedule turns schedule text into a PublicationPeriod. Equality and hashing use only cid
 * and issue date, so issues of one title with different dates are distinct, while copies of one
 * issue are equal. Several getters derive their result from the nested issues list (latest date,
 * largest page count) or from the supplements tree (services).
 */
package app.catalog.sync;

import android.text.TextUtils;

import app.core.dialogs.Newspaper;
import app.core.dialogs.PublicationPeriod;
import app.library.sync.MyLibraryItem;
import app.di.ServiceLocator;
import app.core.shared.common.catalog.sync.BaseCatalogItem;
import app.util.lang.ObjectUtils;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.stlouis.android.hc.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Publication extends BaseCatalogItem implements Cloneable, Newspaper {
    /**
     * Matches text whose first seven characters form a day mask, each position holding its
     * Sunday-to-Saturday letter in either case or a dash, such as "SMTWTFS" or "-M-W-F-". DOTALL
     * lets any text follow the mask.
     */
    public static final Pattern WEEK_SCHEDULE_PATTERN
            = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);
    /**
     * Matches combining diacritical marks; after NFKD decomposition splits an accented letter into
     * base plus mark, removing the matches leaves the bare letter.
     */
    public static final Pattern DIACRITICS_PATTERN = Pattern.compile("[\\p{InCombiningDiacriticalMarks}+]");
    public boolean visible;
    public boolean enableSmart;
    public int rank;
    public String languageCode;
    /** Its pages run from right to left. */
    public boolean rightToLeft;
    public boolean sponsored;
    public int pages;
    public String schedule;
    public boolean premium;
    public String parentCid;
    public boolean hidden;
    public boolean free;
    public String description;
    public Language language;
    public boolean radioEnabled;
    public String slug;
    public int supplementCount;
    /**
     * Cache for getShortTitle; once set it is not recomputed when the title changes.
     */
    public String shortTitle;
    public int orderIndex;
    public int layoutType;
    public boolean downloaded;
    public Integer order;
    public boolean featured;
    public String subtitle;
    public List<Publication> supplements;
    public String publisherName;
    public String alias;
    /**
     * Preferred over cid by getKeyOrCid whenever it is set.
     */
    public String key;
    public String thumbnailId;
    public int radioState;
    public int radioItemCount;
    public int issueVersion;
    public List<CountryItem> countries;
    public List<Category> categories;
    public List<Category> customCategories;
    public List<String> languages;
    public Date issueDate;
    public Date lastUpdated;
    public Publication parent;
    public ImageAsset image;
    public long timestamp;
    /**
     * Together with issueDate, the only field that equals and hashCode compare.
     */
    public String cid;
    /** The issue number shown with a dated issue, from its issue-dates entry. */
    public String issueNumber;
    /** A publication listed in front of this one's latest issues (the first load only). */
    public Publication linkedPublication;
    public String title;
    public String originalTitle;
    public String issueType;
    public boolean subscribed;
    public boolean favorite;
    /**
     * Starts empty rather than null, so getExpungeVersion returns null only if a caller sets it to
     * null.
     */
    public String expungeVersion = "";
    public boolean unlocked;
    public PublicationType type;
    /**
     * Starts as an empty mutable list, so getLatestIssueDate and getMaxPages can loop over it
     * without a null check unless it is reassigned.
     */
    public List<Publication> issues;

    /**
     * Defaults: unlocked, a newspaper, and no issues.
     */
    public Publication() {
        unlocked = true;
        type = PublicationType.Newspaper;
        issues = new ArrayList<>();
    }

    /**
     * The service id is resolved through the service manager by the item's service name. The
     * locked flag is inverted into unlocked, and every other field keeps the constructor defaults.
     */
    public static Publication fromCatalogIssue(MyLibraryItem item) {
        Publication publication = new Publication();
        publication.serviceId = ServiceLocator.getInstance().getServiceManager().getService(item.getServiceName()).id;
        publication.cid = item.getCid();
        publication.title = item.getTitle();
        publication.issueDate = item.getIssueDate();
        publication.unlocked = !item.isLocked;
        return publication;
    }

    /**
     * Checks whole keywords case-insensitively first, then a leading seven-character day mask.
     * Returns null for null, empty or unrecognised text.
     */
    public static PublicationPeriod parseSchedule(String schedule) {
        if (schedule != null && schedule.length() > 0) {
            String lc = schedule.toLowerCase(Locale.US);
            if ("daily".equals(lc) || "smtwsfs".equals(lc)) {
                return PublicationPeriod.Daily;
            }
            if ("weekly".equals(lc)) {
                return PublicationPeriod.Weekly;
            }
            if ("biweekly".equals(lc) || "bi-weekly".equals(lc) || "fortnightly".equals(lc) || "smtwtfsbiweekly".equals(lc)) {
                return PublicationPeriod.BiWeekly;
            }
            if ("monthly".equals(lc)) {
                return PublicationPeriod.Monthly;
            }
            if ("bimonthly".equals(lc) || "bi-monthly".equals(lc)) {
                return PublicationPeriod.BiMonthly;
            }
            if ("quarterly".equals(lc)) {
                return PublicationPeriod.Quarterly;
            }
            if ("semiannual".equals(lc) || "semi annual".equals(lc) || "semi-annual".equals(lc)) {
                return PublicationPeriod.HalfYearly;
            }
            if ("annual".equals(lc)) {
                return PublicationPeriod.Yearly;
            }
            if ("biannual".equals(lc) || "bi-annual".equals(lc)) {
                return PublicationPeriod.BiYearly;
            }
            if ("irregular".equals(lc)) {
                return PublicationPeriod.Irregular;
            }
            if ("oneoff".equals(lc) || "one-off".equals(lc)) {
                return PublicationPeriod.OneOff;
            }
            // Example: for "S------ monthly", the mask is removed and the recursion parses
            // "monthly"; a mask-only value such as "SMTWTFS" recurses on "", gets null and falls
            // to the day count.
            if (schedule.length() >= 7) {
                // the first seven characters may be a day mask such as "SMTWTFS" or "S-----S"
                String week = schedule.substring(0, 7);
                // replace removes every occurrence of the mask text, not only the prefix. The
                // remainder's period overrides the mask only when its ordinal comes after
                // Weekly's.
                PublicationPeriod period = parseSchedule(schedule.replace(week, "").trim());
                if (period != null && period.ordinal() > PublicationPeriod.Weekly.ordinal()) {
                    return period;
                }

                if (WEEK_SCHEDULE_PATTERN.matcher(week).matches()) {
                    int count = 0;
                    for (int i = 0, max = Math.min(7, week.length()); i < max; ++i) {
                        char c = week.charAt(i);
                        if (c != '-') {
                            ++count;
                        }
                    }
                    // One active day means weekly, and five or more mean daily. Two to four days,
                    // or an all-dash mask, fall through to null; for example "-M-W-F-" counts 3
                    // and returns null.
                    if (count == 1) {
                        return PublicationPeriod.Weekly;
                    }
                    if (count >= 5) {
                        return PublicationPeriod.Daily;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The cid is the document id as text; type Document is what getPublicationType reports for
     * such entries.
     */
    public static Publication fromDocument(Document document) {
        Publication publication = new Publication();
        publication.cid = String.valueOf(document.getId());
        publication.title = document.getTitle();
        publication.type = PublicationType.Document;
        publication.thumbnailId = document.getThumbnail().getImageId();
        return publication;
    }

    /** Whether the user follows the title (the favorite flag). */
    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Creates the list on first use so callers can add to it; hasSupplements reads
     * supplementCount, not this list.
     */
    public List<Publication> getSupplements() {
        if (supplements == null) {
            supplements = new ArrayList<>();
        }
        return supplements;
    }

    public enum PublicationType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Case-insensitive match; any other text, including null, falls back to Newspaper.
         */
        public static PublicationType parse(String type) {
            if ("Magazine".equalsIgnoreCase(type)) {
                return Magazine;
            }
            if ("Book".equalsIgnoreCase(type)) {
                return Book;
            }
            if ("Document".equalsIgnoreCase(type)) {
                return Document;
            }
            return Newspaper;
        }

        public String getAnalyticsName() {
            switch (this) {
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
                default:
                    return "";
            }
        }

        /**
         * Magazines and newspapers come from string resources through the service locator's
         * context, while books and documents use fixed English text.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return ServiceLocator.getInstance().context.getResources().getString(R.string.magazines);
                case Book:
                    return "Books";
                case Document:
                    return "Document";
                default:
                    return ServiceLocator.getInstance().context.getResources().getString(R.string.newspapers);
            }
        }
    }

    /**
     * Requires a non-null title. The title contributes only its accent-stripped form, and only
     * when NFKD changes it, so an unaccented title adds nothing. The subtitle is appended as is,
     * followed by its stripped form when that differs. Example: title "Café" with subtitle "Été"
     * gives "Cafe Été Ete".
     */
    public String getNormalizedTitle() {
        StringBuilder builder = new StringBuilder();
        final String normalizedTitle = Normalizer.normalize(title, Normalizer.Form.NFKD);
        if (!title.equals(normalizedTitle)) {
            Matcher matcher = DIACRITICS_PATTERN.matcher(normalizedTitle);
            builder.append(matcher.replaceAll("")); // remove diacritics
        }
        if (!TextUtils.isEmpty(subtitle)) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(subtitle);
            final String normalizedSubtitle = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
            if (!subtitle.equals(normalizedSubtitle)) {
                builder.append(" ").append(DIACRITICS_PATTERN.matcher(normalizedSubtitle).replaceAll("")); // remove diacritics
            }
        }
        return builder.toString();
    }

    @Override
    public Object clone() {
        try {
            Publication d = (Publication) super.clone();
            return d;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never null; an unset description reads as an empty string.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Publication.class != obj.getClass()) {
            return false;
        }
        Publication d = (Publication) obj;
        if (!ObjectUtils.equal(issueDate, d.issueDate) || !ObjectUtils.equal(cid, d.cid)) {
            return false;
        }
        return true;
    }

    /**
     * Starts from this entry's own date. While that value is null, each issue's date is taken as
     * is; after that, only a later non-null date replaces it. Example: own date null with issues
     * dated [null, March, January] gives March.
     */
    public Date getLatestIssueDate() {
        Date latest = issueDate;
        for (Publication issue : issues) {
            if (latest == null || (issue.issueDate != null && issue.issueDate.compareTo(latest) > 0)) {
                latest = issue.issueDate;
            }
        }
        return latest;
    }

    /**
     * The largest page count among this entry and its direct issues; nested issues of issues are
     * not visited.
     */
    public int getMaxPages() {
        int maxPages = pages;
        for (Publication issue : issues) {
            maxPages = Math.max(maxPages, issue.pages);
        }
        return maxPages;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    /**
     * Resolved on every call from serviceId through the service manager; null when no service has
     * that id.
     */
    @Override
    public String getServiceName() {
        Service service = ServiceLocator.getInstance().getServiceManager().getServiceById(serviceId);
        return service != null ? service.getName() : null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    @Override
    public int hashCode() {
        int result = 1;
        int prime = 31 * result + (cid == null ? 0 : cid.hashCode());
        return 31 * prime + (issueDate == null ? 0 : issueDate.hashCode());
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public boolean isRadioSupported() {
        return radioState != 1 && radioEnabled && radioItemCount > 0;
    }

    public PublicationPeriod getScheduleType() {
        return parseSchedule(schedule);
    }

    /**
     * Gathers this entry's service and, recursively, the services of each supplement, keyed by
     * name so that a service shared by several entries appears once. The result order follows the
     * Hashtable's iteration and is not fixed.
     */
    public List<Service> getServices() {
        Hashtable<String, Service> serviceTable = new Hashtable<>();
        Service s = ServiceLocator.getInstance().getServiceManager().getServiceById(serviceId);
        if (s != null) {
            serviceTable.put(s.getName(), s);
        }
        if (supplements != null && !supplements.isEmpty()) {
            for (Publication supplement : supplements) {
                for (Service service : supplement.getServices()) {
                    serviceTable.put(service.getName(), service);
                }
            }
        }
        return new ArrayList<>(serviceTable.values());
    }

    public String getKeyOrCid() {
        return key != null ? key : cid;
    }

    /**
     * Computed once and then cached. A leading "The " is dropped, case-sensitively, so "The Times"
     * becomes "Times"; a null or empty title leaves the value null.
     */
    public String getShortTitle() {
        if (shortTitle == null && !TextUtils.isEmpty(title)) {
            shortTitle = title.replaceFirst("^The ", "").trim();
        }
        return shortTitle;
    }

    /**
     * True only when parentCid is set and differs from cid, so an entry naming itself as parent
     * counts as having none. When parentCid is set, cid must be non-null.
     */
    public boolean hasParentCid() {
        return TextUtils.isEmpty(parentCid) ? false : !cid.equals(parentCid);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title + " ");
        }
        return builder.length() > 0 ? builder.toString() : super.toString();
    }

    /** The latest issue's date and when it was made available, as the service's latest-issue info gives them. */
    public Date latestDate;
    public Date activatedDate;
    public int layoutVersion;
    /** 1 when the latest issue has no audio reading. */
    public int radioDisabled;
    /**
     * previewWidth and previewHeight back the width and height getter and setter pairs below.
     */
    public int previewWidth;
    public int previewHeight;

    /** The issue's date, as the issue lists compare it. */
    public Date getPublishDate() {
        return issueDate;
    }

    /** The size of the issue's first page, as the preview shows it. */
    public int getHeight() {
        return previewHeight;
    }

    public void setHeight(int height) {
        previewHeight = height;
    }

    public int getWidth() {
        return previewWidth;
    }

    public void setWidth(int width) {
        previewWidth = width;
    }

    /** Set from the catalog's night edition cid, when the publication has one. */
    public Publication nightEdition;

    public PublicationType getPublicationType() {
        return type;
    }

    /** A document's thumbnail image id, the path under the documents' thumbnail base URL. */
    public String getDocumentPath() {
        return thumbnailId;
    }
}
