/*
 * Models one newspaper issue whose id string carries, at fixed character positions, a
 * four-character prefix and an eight-digit yyyyMMdd date that the two-argument constructor slices
 * into year and date. fromJson accepts two JSON shapes: one with issueVer, from which it assembles
 * the id, and one that carries the id directly; both then pass any masthead JSON to a listener.
 * Library data and the title are fetched lazily through the service locator and kept in fields.
 * Page, preview and thumbnail URLs are built by appending query parameters to base strings.
 */
package app.issue.parse;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.account.rpc.ImageUrlRepository;
import app.article.actions.gifts.CampaignPromo;
import app.catalog.sync.Publication;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.json.JsonUtils;
import app.library.sync.MyLibraryItem;

public class Issue {

    /**
     * year is filled by extractYear from the first four characters of issueId, and date by
     * parseDate from characters 4 to 11.
     */
    public String title, year, newspaperName;
    public String issueId;
    public Date date;
    /**
     * Both bases get "&height=N" appended directly, so a null base yields a string starting with
     * "null"; hasThumbnail and hasPreview exist to check first.
     */
    public String previewBase, thumbnailBase;
    public int version;
    public String language;
    public String publisherUrl;
    public int serviceRank;

    /**
     * Memo for getIssueData: once it is set, even to a placeholder, the library is not queried
     * again for this instance.
     */
    @Deprecated
    public MyLibraryItem cachedIssue;

    public Issue() {
    }

    /**
     * A non-empty id shorter than four characters makes extractYear throw, while any id shorter
     * than twelve characters leaves date null.
     */
    public Issue(String issueId, String newspaper) {
        this.issueId = issueId;
        this.newspaperName = newspaper;
        this.year = extractYear(issueId);
        this.date = parseDate(issueId);
    }

    @SuppressLint("CheckResult")
    public static Issue fromJson(JsonObject ob) {
        if (ob.isJsonNull()) {
            return null;
        }

        Issue issue;
        // The presence of issueVer selects the shape that has a nested newspaper object, from
        // which the id has to be assembled.
        if (ob.has("issueVer")) {
            JsonObject newspaper = JsonUtils.getObject(ob, "newspaper");
            String slug = JsonUtils.getString(newspaper, "name", null);
            String date = JsonUtils.getString(ob, "date", null);
            String newspaperId = JsonUtils.getString(newspaper, "cid", null);
            int version = JsonUtils.getInt(ob, "issueVer", 0);

            String idTemplate = "%s%s%s%02d%s";
            // For cid "ab", date "D" and version 7 this gives "abD00000007001001": version is
            // zero-padded to two digits, so versions of 100 or more take three; a missing cid or
            // date is formatted as the text "null".
            String id = String.format(Locale.US, idTemplate, newspaperId, date, "000000", version, "001001");

            // Here the newspaper's name becomes newspaperName, while title comes from
            // slugs.newspaper.
            issue = new Issue(id, slug);
            issue.version = version;
            issue.title = JsonUtils.getFirstString(ob, null, "slugs.newspaper");

            attachMastheads(issue, newspaper);
        } else {
            // In this shape the title, not a slug, is passed as newspaperName, and each field is
            // tried under both capitalisations.
            String id = JsonUtils.getFirstString(ob, null, "id", "Id");
            String title = JsonUtils.getFirstString(ob, null, "title", "Title");

            issue = new Issue(id, title);
            issue.language = JsonUtils.getFirstString(ob, null, "Language", "language");

            attachMastheads(issue, ob);
        }

        return issue;
    }

    /**
     * Returns null for a null or empty key; any other key must have at least four characters or
     * substring throws.
     */
    public static String extractYear(String issueKey) {
        String year = null;
        if (!TextUtils.isEmpty(issueKey)) {
            year = issueKey.substring(0, 4);
        }
        return year;
    }

    public static Date parseDate(String issueKey) {
        Date date = null;
        String dateString = null;
        // Needs at least twelve characters so that characters 4 to 11 exist; shorter keys give
        // null without parsing.
        if (!TextUtils.isEmpty(issueKey) && issueKey.length() > 11) {
            dateString = issueKey.substring(4, 12);
        }
        if (!TextUtils.isEmpty(dateString)) {
            try {
                // A malformed date string is swallowed by the catch below, so callers see null
                // rather than an exception.
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateString);
            } catch (Throwable ignored) {
            }
        }
        return date;
    }

    /**
     * Does not touch the issue itself; a MastheadsListener holding both the issue and the masthead
     * JSON is subscribed to the CampaignPromo instance, and any change happens there.
     */
    public static Issue attachMastheads(final Issue issue, JsonObject json) {
        JsonObject mastheadJson = JsonUtils.getFirstObject(json, "Mastheads", "mastheads");
        if (mastheadJson != null) {
            CampaignPromo.getInstance().subscribe(new MastheadsListener(mastheadJson, issue));
        }
        return issue;
    }

    public String getYear() {
        return year;
    }

    public String getThumbnailUrl(int height) {
        return thumbnailBase + String.format("&height=%s", height);
    }

    public Date getDate() {
        return date;
    }

    public String getDateKey() {
        // Same slice that parseDate parses, but it throws instead of returning null when issueId
        // is shorter than twelve characters or is null.
        return issueId.substring(4, 12);
    }

    public String formatDate(String format, Locale locale) {
        // date must be non-null, which parseDate does not guarantee.
        return new SimpleDateFormat(format, locale).format(date);
    }

    public String getId() {
        return issueId;
    }

    public MyLibraryItem getIssueData() {
        if (cachedIssue == null) {
            // Looks the issue up in the library by its id; when nothing is found, a new item
            // marked unread with just this id stands in and is cached like a real one.
            cachedIssue = ServiceLocator.getInstance().getLibrary().findByCid(issueId);
        }
        if (cachedIssue == null) {
            cachedIssue = new MyLibraryItem();
            cachedIssue.issueId = issueId;
            cachedIssue.isUnread = true;
        }
        return cachedIssue;
    }

    /** The library's item for this issue, which tells what the publication offers. */
    public MyLibraryItem getNewspaper() {
        return getIssueData();
    }

    public String getPageUrl(Service service, int page) {
        return buildPageUrl(service, page, 240);
    }

    public String buildPageUrl(Service service, int page, int size) {
        String url = null;
        if (NewsApi.isNetworkConnected() && service != null) {
            // blockingGet waits on the calling thread for the lookup; offline or with a null
            // service, url stays null and the result begins with "null".
            url = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
        }
        String urlParamTemplate = "?cid=%s&page=%s&date=%s&v=%d&width=%d&ticket=%s";
        String ticket = "";
        // For page 3, version 2 and size 240 the query holds page=3, v=2 and width=240, and ticket
        // is left empty.
        String urlParam = String.format(Locale.US, urlParamTemplate, year, page, formatDate("yyyyMMdd", Locale.US), version, size, ticket);
        return url + urlParam;
    }

    public String getTitle() {
        // Computed once and stored: it starts from getYear() and is replaced by the publication's
        // getKeyOrCid() when the newspaper provider finds a publication for that same value.
        if (title == null) {
            title = getYear();
            Publication publication = ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(getYear());
            if (publication != null) {
                title = publication.getKeyOrCid();
            }
        }
        return title;
    }

    public String getName() {
        return newspaperName;
    }

    public int getVersion() {
        return version;
    }

    public String getPreviewUrl(int height) {
        return previewBase + String.format("&height=%s", height);
    }

    public boolean hasThumbnail() {
        return thumbnailBase != null;
    }

    public boolean hasPreview() {
        return previewBase != null;
    }

    /** The newspaper's slug, the name the service gives it (analytics names issue screens by it). */
    public String getSlug() {
        return newspaperName;
    }
}
