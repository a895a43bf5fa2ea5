/*
 * Keeps the in-memory list of library issues, loaded lazily from the my_library_items table on
 * first access, and reconciles it with a server response. The same request also carries local
 * open-time reports. syncWithServer reads unreported rows from my_library_stats and sends them
 * with the request. It registers SAX listeners that fill the new-item and removed-item lists
 * through a shared holder, then merges those lists into the live list and the database, runs
 * filterVisibleItems, posts events and starts background downloads per service. A static
 * read-write lock shared by every instance guards lookups and list edits, and a static flag keeps
 * downloadPending runs from overlapping.
 */
package app.library.sync;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.account.rpc.HttpRequestHelper;
import app.catalog.sync.db.DbQueryBase;
import app.catalog.sync.Publication;
import app.core.dialogs.Holder;
import app.core.dialogs.TaskQueue.QueuedTask;
import app.core.dialogs.ServiceManager;
import app.core.dialogs.TaskQueue;
import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;
import k.a.a.a.e1.download.NewsstandEntry;
import app.events.EventBus;
import app.features.NewsApi;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page2;
import app.library.reader.document.DocumentModel;
import app.mylibrary.IssueComparator;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.utils.DateFormats;

/**
 * Represents library of my issues
 */
public class MyLibraryCatalog {

    /**
     * Static, so one lock covers every catalog instance; lookups take the read side, and list
     * edits in syncWithServer and removeItem take the write side.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set by downloadPending before it schedules work and cleared when the per-service stream
     * completes or fails; volatile so a value written on a scheduler thread is seen by the next
     * caller.
     */
    public static volatile boolean isUpdating = false;

    /**
     * Posted on the event bus when the visible set of issues may have changed: after cleanup
     * dropped something, after a sync changed data, and after removeItem.
     */
    public static class LibraryRefreshEvent {
    }

    /**
     * Posted only by syncWithServer, and only when the server reported removed items during a sync
     * that changed data.
     */
    public static class ItemsChangedEvent {
    }

    /**
     * Builds the yyyyMMdd suffix used by findByCidAndDate; SimpleDateFormat keeps mutable state
     * and is not thread-safe, so its use there is synchronized on this instance.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Null until getItems first loads it; after that it is the live list that syncWithServer and
     * removeItem edit under the write lock.
     */
    public List<MyLibraryItem> items;
    /**
     * Supplies the service list when downloadPending is asked to use the source filter.
     */
    public ServiceManager source;

    public MyLibraryCatalog(ServiceManager serviceSource) {
        source = serviceSource;
    }

    /**
     * Deletes statistics rows already marked reported whose issue id no longer belongs to any item
     * in the catalog, so open-time records do not outlive their issues. Ids are gathered from a
     * copy of the items. The cursor is then read fully and closed before any delete runs. If the
     * query returns null, nothing is deleted.
     */
    public static void purgeReportedIssues(MyLibraryCatalog issues) {
        Objects.requireNonNull(issues);
        HashSet<String> set = new HashSet();
        List<MyLibraryItem> issueslist = issues.getItemsCopy();

        for (MyLibraryItem item : issueslist) {
            set.add(item.getIssueId());
        }

        String table = "my_library_stats";
        ArrayList<String> toDelete = new ArrayList();
        // Only rows already reported are candidates; unreported rows stay for syncWithServer to
        // send.
        Cursor c = DbQueryBase.query(ServiceLocator.getInstance().databaseHelper.getDatabase(), table, new String[]{"issue_id", "open_time"}, "reported=1", null, null);

        if (c != null) {
            int clmIssueId;

            try {
                for (clmIssueId = c.getColumnIndex("issue_id"); c.moveToNext(); ) {
                    toDelete.add(c.getString(clmIssueId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }

            for (String cid : toDelete) {
                if (!set.contains(cid)) {
                    MyLibraryStatsDbAdapter.deleteStatistics(cid);
                }
            }
        }

    }

    /**
     * Applies three cleanup passes to the given list, calling delete on each dropped item and
     * removing it from the list. The first drops locked non-free issues that are past their
     * publish date or older than the expiration period. The second drops locked non-free issues
     * whose cid already has an unlocked issue that is not unread. The third drops unlocked, read,
     * non-free issues beyond the per-cid limit from user settings. Null or empty input returns at
     * once; one LibraryRefreshEvent is posted if anything was dropped.
     */
    public static void filterVisibleItems(List<MyLibraryItem> beforeUpdate) {

        if (beforeUpdate == null || beforeUpdate.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();

        String defaultExpirationPeriod = ServiceLocator.getInstance().context.getString(com.evsanor.stlouis.android.hc.R.string.purchase_advice_expiration_period);
        // The period is a string resource counted in days; if that text is not a whole number, 14
        // days is used.
        int expirePeriod = DateFormats.parseIntOrDefault(defaultExpirationPeriod, 14);
        boolean isDataChanged = false;
        ArrayList<MyLibraryItem> list = new ArrayList<MyLibraryItem>(beforeUpdate);

        for (MyLibraryItem item : list) {
            // Remove expired
            if (!item.isFreeIssue && item.isLocked &&
                    !ServiceLocator.getInstance().getAppConfiguration().appFlags.forceOffline) {
                boolean notAvailable = item.publishDate != null && item.publishDate.getTime() < now;
                // The issue-date check runs only when the publish-date check failed and a download
                // date exists. With 14 days the offset is 14 * 24 * 60 * 60 * 1000 = 1,209,600,000
                // ms. The 24L literal makes the product long, so a 30-day period (2,592,000,000
                // ms) does not overflow int.
                boolean invalidDate = !notAvailable && item.downloadDate != null &&
                        (item.getIssueDate().getTime() + (expirePeriod * 24L * 60 * 60 * 1000)) < now;

                if (notAvailable || invalidDate) {
                    item.delete();
                    beforeUpdate.remove(item);
                    isDataChanged = true;
                }
            }
        }

        // Remove locked issues whose cid already has an unlocked, not unread issue
        Set<String> nonPaidCids = new HashSet<String>();
        list = new ArrayList<MyLibraryItem>(beforeUpdate); // Some items might be removed at this moment

        for (MyLibraryItem item : list) {
            // Collects cids that have at least one unlocked issue that is not unread; a locked
            // non-free issue of such a cid is dropped in the next loop.
            if (!item.isLocked && !item.isUnread) {
                nonPaidCids.add(item.getCid());
            }
        }

        list = new ArrayList<MyLibraryItem>(beforeUpdate); // Some items might be removed at this moment

        for (MyLibraryItem item : list) {
            if (!item.isFreeIssue && item.isLocked && nonPaidCids.contains(item.getCid())) {
                item.delete();
                beforeUpdate.remove(item);
                isDataChanged = true;
            }
        }

        // Remove out of limit issues
        if (!beforeUpdate.isEmpty()) {
            // Zero or a negative setting turns the per-cid limit off.
            int cidLimit = ServiceLocator.getInstance().getUserSettings().getCleanupDays();
            if (cidLimit > 0) {
                Hashtable<String, ArrayList<MyLibraryItem>> items = new Hashtable<String, ArrayList<MyLibraryItem>>();
                list = new ArrayList<MyLibraryItem>(beforeUpdate); // Some items might be removed at this moment
                // Sorting decides which issues survive: for each cid, the first cidLimit
                // qualifying issues in IssueComparator order are kept. With a limit of 2 and three
                // such issues of one cid, the third in sort order is deleted.
                Collections.sort(list, new IssueComparator());

                for (MyLibraryItem item : list) {
                    // Locked, unread and free issues neither count toward the limit nor get
                    // removed by it.
                    if (!item.isFreeIssue && !item.isLocked && !item.isUnread) {
                        ArrayList<MyLibraryItem> cidIssues = items.get(item.getCid());
                        if (cidIssues == null) {
                            cidIssues = new ArrayList<MyLibraryItem>();
                            items.put(item.getCid(), cidIssues);
                        }

                        if (cidIssues.size() < cidLimit) {
                            cidIssues.add(item);
                        } else {
                            item.delete();
                            beforeUpdate.remove(item);
                            isDataChanged = true;
                        }
                    }
                }
            }
        }

        if (isDataChanged) {
            EventBus.instance.subject.onNext(new LibraryRefreshEvent());
        }
    }

    /**
     * Schedules cleanup on the shared task queue. The task reads the items and runs
     * filterVisibleItems on a copy, so the cleanup's list removals do not shrink the live list. It
     * then purges stats of issues no longer present. Nothing runs if getItems returns null.
     */
    public void refreshItemsAsync() {

        TaskQueue.commonExecutor.submit(new QueuedTask("MyLibraryCatalog getItemsList") {

            @Override
            public void run() {
                List<MyLibraryItem> items = getItems();

                if (items != null) {
                    List<MyLibraryItem> list = new ArrayList<MyLibraryItem>(items);
                    filterVisibleItems(list);
                    purgeReportedIssues(MyLibraryCatalog.this);
                }
            }
        });
    }

    /** The issue with this id (or id prefix), or null. */
    public MyLibraryItem findByIssueId(String issueId) {
        return findByPrefix(issueId);
    }

    /**
     * Compares the argument with each item's full issue id, ignoring case, under the read lock,
     * and returns the first match or null. A null argument matches nothing, since equalsIgnoreCase
     * returns false for null.
     */
    public MyLibraryItem findByCid(String cid) {
        lock.readLock().lock();

        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueId().equalsIgnoreCase(cid)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }


    /**
     * Finds the first item whose issue id starts with the cid followed by the issue date in
     * yyyyMMdd form, compared in lower case. For cid abc the prefix is abc plus eight date digits,
     * so any id beginning with that text matches. An empty cid or a null date returns null without
     * taking the lock.
     */
    public MyLibraryItem findByCidAndDate(String cid, Date issueDate) {
        if (TextUtils.isEmpty(cid) || issueDate == null) {
            return null;
        }

        lock.readLock().lock();

        try {
            String cidAndDate = null;

            synchronized (dateFormat) {
                cidAndDate = cid + dateFormat.format(issueDate);
            }

            // Both the prefix and each issue id are lowercased, so the cid's case does not matter.
            cidAndDate = cidAndDate.toLowerCase();

            for (MyLibraryItem item : getItems()) {
                String itemCid = item.getIssueId().toLowerCase();

                if (itemCid.startsWith(cidAndDate)) {
                    return item;
                }
            }

        } finally {
            lock.readLock().unlock();
        }

        return null;
    }


    /**
     * Returns the first item, in list order, whose issue id starts with the given text, using a
     * case-sensitive match under the read lock. syncWithServer passes the first 12 characters of
     * an issue id, so ids that differ only after that point count as the same issue. The argument
     * must not be null, because startsWith throws on null.
     */
    public final MyLibraryItem findByPrefix(String cid) {
        lock.readLock().lock();

        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueId().startsWith(cid)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }


    /**
     * Returns a new list, so callers can iterate or sort it without holding the lock; it returns
     * an empty list when nothing could be loaded.
     */
    public List<MyLibraryItem> getItemsCopy() {
        lock.readLock().lock();

        try {
            List<MyLibraryItem> published = getItems();
            return (published == null) ? new ArrayList<>(0) : new ArrayList<>(published);
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Whether the library holds a fully downloaded issue of the service. */
    public boolean isDownloaded(Service service) {
        // Iterates a copy, so no lock is held while each item is checked.
        for (MyLibraryItem item : getItemsCopy()) {
            if (service.getName().equals(item.getServiceName()) && item.isFullyDownloaded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On the first call, loads the list from the database and schedules async cleanup; later calls
     * just return the field. The second null check inside the monitor stops two threads that both
     * saw null from loading twice. If the query returns null, items stays null and callers get
     * null.
     */
    public final List<MyLibraryItem> getItems() {
        if (items == null) {
            synchronized (lock) {
                if (items == null) {
                    loadFromDatabase();
                    refreshItemsAsync();
                }
            }
        }

        return items;
    }

    /**
     * Runs one exchange with the server for the given service and merges its result. Unreported
     * opens go out in the request, and the listeners registered on the message element fill
     * newItems, removed and a list of message ids while the response is parsed. New items then
     * replace locked stored ones or are inserted, and removed items reset or replace the stored
     * copy. Ad entries are applied when sync is enabled. Returns false only if the request threw,
     * and the lists are still processed in that case.
     */
    public synchronized boolean syncWithServer(Service service,
                                               List<MyLibraryItem> newItems,
                                               List<MyLibraryItem> removed) {
        boolean result = true;
        boolean dataChanged = false;
        // One holder, shared by the start listener and all the text listeners registered below.
        Holder<MyLibraryItem> issueHolder = new Holder<>();
        // Filled by the start listener during parsing; after the request its ids go to a delete
        // task.
        final ArrayList<Long> toDelete = new ArrayList<Long>();
        // Maps each random guid sent in the report to its issue id, so MyLibraryStatsListener can
        // look up the issue id for each guid in the open-reports-result part of the response.
        final HashMap<UUID, String> statsUuids = new HashMap<UUID, String>();
        HttpRequestHelper rh = new HttpRequestHelper("get-messages", false, false);
        String reportOpen = "";

        //Send new print opens to server
        StringBuilder builder = new StringBuilder();
        Cursor cursor = DbQueryBase.query(
                ServiceLocator.getInstance().databaseHelper.getDatabase(),
                "my_library_stats",
                new String[]{"issue_id", "open_time"},
                "reported=0",
                null, null);

        if (cursor != null) {
            try {
                // The print-reports wrapper is written only when at least one unreported row
                // exists; otherwise the report part is empty. Each row gets its own fresh guid.
                if (cursor.getCount() > 0) {
                    builder.append("<print-reports>");
                    int clmKey = cursor.getColumnIndex("issue_id");
                    int clmOpenTime = cursor.getColumnIndex("open_time");

                    while (cursor.moveToNext()) {
                        String key = cursor.getString(clmKey);
                        String openTime = cursor.getString(clmOpenTime);
                        UUID uuid = UUID.randomUUID();
                        statsUuids.put(uuid, key);
                        builder.append(
                                String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", uuid,
                                        key, openTime));
                    }

                    builder.append("</print-reports>");
                }
            } finally {
                cursor.close();
            }
        }

        reportOpen = builder.toString();
        // The request extra is the report, which may be empty, followed by the thumbnail-width
        // element.
        rh.extraXml = reportOpen + "<thumbnail-width>768</thumbnail-width>";
        // Response data
        rh.responseElement.getChild("open-reports-result").getChild("open")
                .setStartElementListener(new MyLibraryStatsListener(this, statsUuids));

        // Starts at the current time and reaches the start listener through a holder.
        Holder<Long> lastRecieved = new Holder<Long>();
        lastRecieved.value = System.currentTimeMillis();
        SimpleDateFormat timeParser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        // Each child of the message element below is bound to its own end-text listener. Element
        // names and listener classes are paired one to one exactly as written, so changing a name
        // changes which listener receives that field.
        Element messageNode = rh.responseElement.getChild("message");

        messageNode.setStartElementListener(new IssueStartListener(this, lastRecieved, newItems, issueHolder, toDelete, removed, timeParser, service));
        messageNode.getChild("issue-id").setEndTextElementListener(new IssueNameListener(this, issueHolder));
        messageNode.getChild("title").setEndTextElementListener(new PageTextListener(this, issueHolder));
        messageNode.getChild("pages").setEndTextElementListener(new PageCountListener(this, issueHolder));
        messageNode.getChild("enable-smart").setEndTextElementListener(new BoolTextListener(this, issueHolder));
        messageNode.getChild("parent-name").setEndTextElementListener(new ArticleTitleListener(this, issueHolder));
        messageNode.getChild("supplement-name").setEndTextElementListener(new HeaderTextListener(this, issueHolder));
        messageNode.getChild("parent-cid").setEndTextElementListener(new FooterTextListener(this, issueHolder));
        messageNode.getChild("country").setEndTextElementListener(new NoWhitespaceTextListener(this, issueHolder));
        messageNode.getChild("language").setEndTextElementListener(new SpaceStrippedTextListener(this, issueHolder));
        messageNode.getChild("sound-disabled").setEndTextElementListener(new IntTextListener(this, issueHolder));
        messageNode.getChild("smartflow-disabled").setEndTextElementListener(new BooleanTextListener(this, issueHolder));
        messageNode.getChild("bookmarks-restricted").setEndTextElementListener(new FlagTextListener(this, issueHolder));
        messageNode.getChild("page-printing-disabled").setEndTextElementListener(new BooleanFlagListener(this, issueHolder));
        messageNode.getChild("article-printing-disabled").setEndTextElementListener(new ArticlePrintingDisabledListener(this, issueHolder));
        messageNode.getChild("comments-disabled").setEndTextElementListener(new CommentsDisabledListener(this, issueHolder));
        messageNode.getChild("article-email-sharing-disabled").setEndTextElementListener(new EmailSharingDisabledListener(this, issueHolder));
        messageNode.getChild("diggit-disabled").setEndTextElementListener(new DiggitDisabledListener(this, issueHolder));
        messageNode.getChild("delicious-disabled").setEndTextElementListener(new DeliciousDisabledListener(this, issueHolder));
        messageNode.getChild("facebook-disabled").setEndTextElementListener(new FacebookDisabledListener(this, issueHolder));
        messageNode.getChild("twitter-disabled").setEndTextElementListener(new TwitterDisabledListener(this, issueHolder));
        messageNode.getChild("livejournal-disabled").setEndTextElementListener(new LiveJournalDisabledListener(this, issueHolder));
        messageNode.getChild("wordpress-disabled").setEndTextElementListener(new IsPublishedListener(this, issueHolder));
        messageNode.getChild("evernote-disabled").setEndTextElementListener(new IsFreeListener(this, issueHolder));
        messageNode.getChild("instapaper-disabled").setEndTextElementListener(new IsLockedListener(this, issueHolder));
        messageNode.getChild("onenote-disabled").setEndTextElementListener(new IsAdvertisedListener(this, issueHolder));
        messageNode.getChild("translation-disabled").setEndTextElementListener(new IsHiddenListener(this, issueHolder));
        messageNode.getChild("copy-article-disabled").setEndTextElementListener(new IsSupplementListener(this, issueHolder));
        messageNode.getChild("vote").setEndTextElementListener(new IsPreviewListener(this, issueHolder));
        messageNode.getChild("get-license-url3").setEndTextElementListener(new ThumbnailUrlListener(this, issueHolder, service));
        messageNode.getChild("expiration-date").setEndTextElementListener(new DateTextListener(this, issueHolder));

        try {
            rh.executeRequest(service, null, 30000);

            if (!toDelete.isEmpty()) {
                // Delete messages
                final ArrayList<Long> messages = new ArrayList<Long>(toDelete);
                QueuedTask task = new ServiceSyncTask(this, "Delete messages", service, messages);
                TaskQueue.commonExecutor.submit(task);
            }

            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        toDelete.clear();

        if (newItems != null && !newItems.isEmpty()) {
            // New items are sorted first, so they are matched and stored in IssueComparator order.
            Collections.sort(newItems, new IssueComparator());

            for (int i = 0; i < newItems.size(); i++) {
                MyLibraryItem item = newItems.get(i);

                // Copies type and schedule from the catalog publication. radioType becomes 1 when
                // radioDisabled is 0 and 0 otherwise, and a rank of 0 or below is stored as rating
                // 0.
                Publication np = ServiceLocator.getInstance().getNewspaperProvider().findPublication(service, item.getCid());

                if (np != null) {
                    item.publicationType = np.type;
                    item.schedule = np.schedule;
                    item.radioType = np.radioDisabled == 0 ? 1 : 0;
                    item.rating = (np.rank > 0) ? np.rank : 0;
                }

                // Needs an issue id of at least 12 characters, as substring throws otherwise;
                // those first 12 characters decide whether a stored item is the same issue.
                String base = item.issueId.substring(0, 12);
                MyLibraryItem existed = findByPrefix(base);

                if (existed != null) {
                    // Do not touch unlocked issue here
                    if (existed.isLocked) {
                        // A locked stored item is replaced. The new item takes its row id and
                        // cache key, keeps the stored sync and view times when they are nonzero,
                        // is written over the old row and has its PDF cache cleared before the
                        // list entry is swapped.
                        item.rowId = existed.rowId;
                        item.cacheKey = existed.cacheKey;
                        item.lastSyncTime = (existed.lastSyncTime > 0) ? existed.lastSyncTime : item.lastSyncTime;
                        item.lastViewTime = (existed.lastViewTime > 0) ? existed.lastViewTime : item.lastViewTime;
                        MyLibraryItemDbAdapter.updateItem(item);
                        item.deletePdfCache();

                        lock.writeLock().lock();
                        getItems().remove(existed);
                        getItems().add(item);
                        lock.writeLock().unlock();
                    }
                } else {
                    // An issue not yet stored gets a storage directory and a new row, and its row
                    // id comes from that insert.
                    item.resolveStorageDir();
                    item.rowId = MyLibraryItemDbAdapter.insertItem(item);
                    item.deletePdfCache();
                    newItems.add(item);

                    lock.writeLock().lock();
                    getItems().add(item);
                    lock.writeLock().unlock();
                }
            }

            // Any non-empty new list marks the data as changed, even if every item matched an
            // unlocked stored issue and was left alone.
            dataChanged = true;
        }

        // Remove deleted items
        if (removed != null && !removed.isEmpty()) {
            Collections.sort(removed, new IssueComparator());

            for (int i = 0; i < removed.size(); i++) {
                MyLibraryItem item = removed.get(i);
                String key = item.issueId.substring(0, 12);
                // A removed item whose 12-character prefix matches nothing stored is ignored and
                // does not mark the data as changed.
                MyLibraryItem existing = findByPrefix(key);

                if (existing != null) {

                    // With the same full id, the stored item is kept but reset: any running
                    // download is released, its layout directory is deleted and two flags are
                    // cleared. It is then queued for download again unless its download flag is
                    // already set.
                    if (existing.getIssueId().equals(item.getIssueId())) {
                        if (existing.isDownloading()) {
                            existing.releaseDownload();
                        }

                        File dir = existing.getLayoutDirectory();
                        dir.delete();

                        // Clear state bits 8 and 1
                        int status = existing.getStatusFlags();
                        // Example: status 13 (binary 1101) becomes 5 after clearing 8, then 4
                        // after clearing 1.
                        status &= ~8;
                        status &= ~1;
                        existing.statusFlags.set(status);

                        if (!existing.isDownloadFlagSet()) {
                            existing.queueDownload(true);
                        }
                    } else {
                        // Keep existing last sync and last view
                        item.lastSyncTime = (existing.lastSyncTime > 0) ? existing.lastSyncTime : item.lastSyncTime;
                        item.lastViewTime = (existing.lastViewTime > 0) ? existing.lastViewTime : item.lastViewTime;

                        // Deleting the old item, inserting the new row and adding it to the list
                        // all happen under one write lock, so lookups, which take the read lock,
                        // cannot run in the middle of the swap.
                        lock.writeLock().lock();
                        try {
                            existing.delete();
                            item.rowId = MyLibraryItemDbAdapter.insertItem(item);
                            getItems().add(item);
                        } finally {
                            lock.writeLock().unlock();
                        }
                    }

                    dataChanged = true;
                }
            }
        }

        // Fetches ad entries for the current service and applies them to every item under the
        // write lock; a failure is only printed and does not change the returned result.
        if (ServiceLocator.getInstance().getAppConfiguration().syncEnabled) {
            lock.writeLock().lock();

            try {
                List<NewsstandEntry> adItems = NewsApi.fetchAdPlasticBagItems(ServiceLocator.getInstance().getServiceManager().getCurrentService(), getItems());
                for (MyLibraryItem issue : getItems()) {
                    NewsstandEntry.applyToNewspapers(adItems, issue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            lock.writeLock().unlock();
        }

        if (dataChanged) {
            // Remove out of limit and old issues
            List<MyLibraryItem> list = new ArrayList<MyLibraryItem>(getItems());
            filterVisibleItems(list);

            if (removed != null && !removed.isEmpty()) {
                EventBus.instance.subject.onNext(new ItemsChangedEvent());
            }

            EventBus.instance.subject.onNext(new LibraryRefreshEvent());
            // Downloads start for every service known to the global service manager, not only this
            // catalog's source.
            downloadPending(false);
        }

        return result;
    }

    /**
     * Runs syncWithServer with fresh empty lists for the listeners to fill and returns its result.
     */
    public synchronized boolean sync(Service service, boolean userTriggered) {
        List<MyLibraryItem> newItems = new ArrayList<MyLibraryItem>();
        List<MyLibraryItem> removeItems = new ArrayList<MyLibraryItem>();
        return syncWithServer(service, newItems, removeItems);
    }

    /**
     * Try to download issues in background thread
     */
    public void downloadPending(final boolean useSourceFilter) {
        // Returns at once while a previous run is still active; the flag is set before any work is
        // scheduled.
        if (isUpdating) {
            return;
        }

        isUpdating = true;

        // With the filter on, services come from this catalog's source; otherwise they come from
        // the global service manager.
        final List<Service> serviceList = (useSourceFilter) ?
                source.getServices() :
                ServiceLocator.getInstance().getServiceManager().getServices();

        // An empty list must reset the flag here, because no stream is built that would reset it
        // later.
        if (serviceList.isEmpty()) {
            isUpdating = false;
            return;
        }

        // Each service becomes a Completable that runs ServiceDownloadTask on the io scheduler.
        // onErrorComplete turns a failing service into a completed one, so the other services
        // still finish and the completion action clears the flag.
        io.reactivex.Observable.fromIterable(serviceList).flatMapCompletable(new io.reactivex.functions.Function() {

            @Override
            public Object apply(Object o) throws Exception {
                Service service = (Service) o;
                ServiceDownloadTask task = new ServiceDownloadTask(MyLibraryCatalog.this, service);
                return io.reactivex.Completable.fromAction(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete();
            }
        }).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                isUpdating = false;
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable throwable = (Throwable) o;
                // Clears the flag if the stream itself errors, so later calls are not blocked.
                isUpdating = false;
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Reads every row of my_library_items into a fresh list and assigns it to items only after the
     * cursor is fully read and closed; a null cursor leaves items unchanged. A row becomes a
     * DocumentModel when its stored type is Document, and a plain MyLibraryItem otherwise. Rows
     * missing layout dimensions get them from Page2.parseBlock, which are then saved back.
     * Afterwards, any item with a radioType or rating of -1 is filled from the publication catalog
     * and updated in the database.
     */
    public final void loadFromDatabase() {
        ThreadLocal<SimpleDateFormat> itemDateFormat = MyLibraryItemDbAdapter.dateFormat;
        Cursor c = DbQueryBase.query(ServiceLocator.getInstance().databaseHelper.getDatabase(), "my_library_items", new String[]{"ROWID", "*"},
                null, null, null);

        if (c == null) {
            return;
        }

        ArrayList<MyLibraryItem> list = new ArrayList<MyLibraryItem>();

        try {
            // getColumnIndex returns -1 for an absent column; only the type, width and height
            // indexes are checked for that before use.
            int clmRowid = c.getColumnIndex("rowid");
            int clmKey = c.getColumnIndex("issue_id");
            int clmTitle = c.getColumnIndex("title");
            int clmPages = c.getColumnIndex("pages_count");
            int clmEnableSmart = c.getColumnIndex("enable_smart");
            int clmParentName = c.getColumnIndex("parent_name");
            int clmCountry = c.getColumnIndex("country");
            int clmLang = c.getColumnIndex("language");
            int clmState = c.getColumnIndex("state");
            int clmLicenseUrls = c.getColumnIndex("license_urls");
            int clmPageNo = c.getColumnIndex("current_page_number");
            int clmCertificate = c.getColumnIndex("certificate");
            int clmAdvice = c.getColumnIndex("advice");
            int clmIsSubscribed = c.getColumnIndex("is_right_to_left");
            int clmMessageId = c.getColumnIndex("message_id");
            int clmDownloadDate = c.getColumnIndex("download_date");
            int clmExpirationDate = c.getColumnIndex("expiration_date");
            int clmPreventCleanupDate = c.getColumnIndex("prevent_cleanup");
            int clmServiceCode = c.getColumnIndex("service_name");
            int clmLayoutVersion = c.getColumnIndex("layout_version");
            int clmLanguages = c.getColumnIndex("language_support");
            int clmSoundDisabled = c.getColumnIndex("sound_disabled");
            int clmIsOpen = c.getColumnIndex("is_opened");
            int clmIsSmartflowDisabled = c.getColumnIndex("is_smartflow_disabled");
            int clmIsBookmarksRestricted = c.getColumnIndex("is_bookmarks_restricted");
            int clmIsPagePrintingDisabled = c.getColumnIndex("is_page_printing_disabled");
            int clmIsArticlePrintingDisabled = c.getColumnIndex("is_article_printing_disabled");
            int clmIsCommentsDisabled = c.getColumnIndex("is_comments_disabled");
            int clmIsArticleEmailSharingDisabled = c.getColumnIndex("is_article_email_sharing_disabled");
            int clmIsDiggitDisabled = c.getColumnIndex("is_diggit_disabled");
            int clmIsDeliciousDisabled = c.getColumnIndex("is_delicious_disabled");
            int clmIsFacebookDisabled = c.getColumnIndex("is_facebook_disabled");
            int clmIsTwitterDisabled = c.getColumnIndex("is_twitter_disabled");
            int clmIsLiveJournalDisabled = c.getColumnIndex("is_livejournal_disabled");
            int clmIsWordpressDisabled = c.getColumnIndex("is_wordpress_disabled");
            int clmIsEvernoteDisabled = c.getColumnIndex("is_evernote_disabled");
            int clmIsInstapaperDisabled = c.getColumnIndex("is_instapaper_disabled");
            int clmIsOnenoteDisabled = c.getColumnIndex("is_onenote_disabled");
            int clmIsTranslationDisabled = c.getColumnIndex("is_translation_disabled");
            int clmIsCopyArticleDisabled = c.getColumnIndex("is_copy_article_disabled");
            int clmIsVoteDisabled = c.getColumnIndex("is_vote_disabled");
            int clmDownloadThreads = c.getColumnIndex("enc_type");
            int clmThumbnailUrl = c.getColumnIndex("supplement_name");
            int clmCoverImageUrl = c.getColumnIndex("parent_cid");
            int clmBackgroundColor = c.getColumnIndex("background_color");
            int clmWidth = c.getColumnIndex("width");
            int clmHeight = c.getColumnIndex("height");
            int clmMessageDate = c.getColumnIndex("message_date");
            int clmExpungeVersion = c.getColumnIndex("expunge_version");
            int clmSentTime = c.getColumnIndex("sent_time");
            int clmIssueType = c.getColumnIndex("mylibrary_type");
            int clmBaseDir = c.getColumnIndex("base_dir");
            int clmSchedule = c.getColumnIndex("schedule");
            int clmDisableFeature1 = c.getColumnIndex("disable_feature1");
            int clmAdditionalRawData = c.getColumnIndex("additional_raw_data");

            while (c.moveToNext()) {
                // The type column stores the enum ordinal, so reordering PublicationType values
                // would change the type read back for stored rows; a null or absent column gives
                // no type.
                Publication.PublicationType type = (clmIssueType >= 0 && !c.isNull(clmIssueType)) ? Publication.PublicationType.values()[c.getInt(clmIssueType)] : null;
                MyLibraryItem item = null;

                if (type == Publication.PublicationType.Document) {
                    item = new DocumentModel(c.getString(clmAdditionalRawData));
                } else {
                    item = new MyLibraryItem();
                }

                item.rowId = c.getLong(clmRowid);
                item.issueId = c.getString(clmKey);
                item.title = c.getString(clmTitle);
                item.pageTotal = c.getInt(clmPages);
                item.smartEnabled = c.getInt(clmEnableSmart) == 1;
                item.baseName = c.getString(clmParentName);
                item.url = c.getString(clmCountry);
                item.issueSlug = c.getString(clmLang);
                item.statusFlags = new AtomicInteger(c.getInt(clmState));
                String urls = c.getString(clmLicenseUrls);

                if (!TextUtils.isEmpty(urls)) {
                    // Stored as newline-separated text; empty lines are skipped.
                    String[] terms = urls.split("\n");

                    for (String term : terms) {
                        if (!TextUtils.isEmpty(term)) {
                            item.pendingIds.add(term);
                        }
                    }
                }

                item.currentPage = c.getInt(clmPageNo);
                item.subtitle = c.getString(clmCertificate);
                item.openedDate = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
                item.isLocked = c.getInt(clmAdvice) == 1;
                item.isSubscribed = c.getInt(clmIsSubscribed) == 1;
                item.cacheKey = c.getLong(clmMessageId);
                item.lastViewTime = c.getLong(clmSentTime);

                // A missing or unparseable date leaves the field untouched, because every failure
                // here is swallowed.
                try {
                    String downloadDate = c.getString(clmDownloadDate);
                    if (!TextUtils.isEmpty(downloadDate)) {
                        item.downloadDate = MyLibraryItemDbAdapter.dateFormat.get().parse(downloadDate);
                    }
                } catch (Exception e) {

                }

                try {
                    String publishDate = c.getString(clmExpirationDate);
                    if (!TextUtils.isEmpty(publishDate)) {
                        try {
                            item.publishDate = MyLibraryItemDbAdapter.timestampFormat.parse(publishDate);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {

                }

                item.isFreeIssue = c.getInt(clmPreventCleanupDate) == 1;
                item.serviceCode = c.getString(clmServiceCode);

                // Each numeric text column is parsed on its own. A bad or null value, which
                // parseInt rejects with the same exception, leaves only that field untouched, and
                // the row still loads.
                try {
                    item.soundDisabled = Integer.parseInt(c.getString(clmSoundDisabled));
                } catch (NumberFormatException nfex) {
                }

                try {
                    item.radioType = Integer.parseInt(c.getString(clmLanguages));
                } catch (NumberFormatException nfex) {
                }

                try {
                    item.rating = Integer.parseInt(c.getString(clmBackgroundColor));
                } catch (NumberFormatException nfex) {
                }

                // When the layout version does not parse, serviceRank becomes 1 for smart-enabled
                // items and is left as it was otherwise.
                try {
                    item.serviceRank = Integer.parseInt(c.getString(clmLayoutVersion));
                } catch (NumberFormatException nfex) {
                    if (item.smartEnabled) {
                        item.serviceRank = 1;
                    }
                }

                item.expungeVersion = c.getString(clmExpungeVersion);

                // An empty expunge version is stored as 0, so the field is never empty after
                // loading.
                if (TextUtils.isEmpty(item.expungeVersion)) {
                    item.expungeVersion = "0";
                }

                item.isOpenedLocally = c.getInt(clmIsOpen) == 1;
                item.isPremium = c.getInt(clmIsSmartflowDisabled) == 1;
                item.isArchived = c.getInt(clmIsBookmarksRestricted) == 1;
                item.isBookmarked = c.getInt(clmIsPagePrintingDisabled) == 1;
                item.isDeleted = c.getInt(clmIsArticlePrintingDisabled) == 1;
                item.commentsDisabled = c.getInt(clmIsCommentsDisabled) == 1;
                item.isExpired = c.getInt(clmIsArticleEmailSharingDisabled) == 1;
                item.isSyncPending = c.getInt(clmIsDiggitDisabled) == 1;
                item.isHidden = c.getInt(clmIsDeliciousDisabled) == 1;
                item.isNew = c.getInt(clmIsFacebookDisabled) == 1;
                item.isPurchased = c.getInt(clmIsTwitterDisabled) == 1;
                item.isSelected = c.getInt(clmIsLiveJournalDisabled) == 1;
                item.isPinned = c.getInt(clmIsWordpressDisabled) == 1;
                item.isLocal = c.getInt(clmIsEvernoteDisabled) == 1;
                item.isPaid = c.getInt(clmIsInstapaperDisabled) == 1;
                item.isShared = c.getInt(clmIsOnenoteDisabled) == 1;
                item.isOpened = c.getInt(clmIsTranslationDisabled) == 1;
                item.isPrinted = c.getInt(clmIsCopyArticleDisabled) == 1;
                item.likesDisabled = c.getInt(clmIsVoteDisabled) == 1;
                item.downloadThreads = c.getInt(clmDownloadThreads);
                item.thumbnailUrl = c.getString(clmThumbnailUrl);
                item.coverImageUrl = c.getString(clmCoverImageUrl);
                item.pendingPage = c.getInt(clmDisableFeature1);
                item.adUrl = c.getString(clmAdditionalRawData);

                // Width and height columns may be absent, in which case the fields keep their
                // defaults.
                if (clmWidth >= 0) {
                    item.columnCount = c.getInt(clmWidth);
                }

                if (clmHeight >= 0) {
                    item.pageCount = c.getInt(clmHeight);
                }

                item.lastSyncTime = c.getLong(clmMessageDate);

                // Without a stored type, the type is looked up by cid in the publication catalog.
                // A NullPointerException during that lookup falls back to Newspaper, while a
                // publication that is not found leaves the type unset.
                if (clmIssueType >= 0 && !c.isNull(clmIssueType)) {
                    item.publicationType = Publication.PublicationType.values()[c.getInt(clmIssueType)];
                } else {
                    try {

                        try {
                            NewspaperProvider np = ServiceLocator.getInstance().getNewspaperProvider();
                            Publication publication = np.findPublicationByCid(item.getCid());
                            if (publication != null) {
                                item.publicationType = publication.type;
                            }
                        } catch (NullPointerException npexc) {
                            item.publicationType = Publication.PublicationType.Newspaper;
                        }
                    } catch (NullPointerException npexc) {
                        item.publicationType = Publication.PublicationType.Newspaper;
                    }
                }

                String dir = c.getString(clmBaseDir);
                // An empty base dir is kept as null rather than as a File for the empty path.
                item.storageDir = TextUtils.isEmpty(dir) ? null : new File(dir);
                item.setProgress(0, false);
                item.schedule = c.getString(clmSchedule);

                // If either layout dimension is zero or less, both are taken from Page2.parseBlock
                // and written back to the row, so later loads read them directly.
                if (!(item.getColumnCountValue() > 0 && item.getTotalPages() > 0)) {
                    ArticleBlock block = Page2.parseBlock(item);

                    // Use calculated layout width
                    if (block != null) {
                        item.columnCount = block.width;
                        item.pageCount = block.height;
                        MyLibraryItemDbAdapter.updateDimensions(item);
                    }
                }

                list.add(item);
            }
        } finally {
            c.close();
        }

        // Assigned before the binding pass below, so other threads can see the list while its
        // publication data is still being filled in.
        items = list;

        // Bind publications for existing items initialized from cache db
        for (MyLibraryItem item : list) {
            // A value of -1 in either field triggers the lookup. The same mapping as in
            // syncWithServer applies (radioDisabled 0 gives 1, a rank of 0 or below gives 0), and
            // the row is rewritten.
            if (item.radioType == -1 || item.rating == -1) {
                Publication publication = ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(item.getCid());
                if (publication != null) {
                    item.radioType = publication.radioDisabled == 0 ? 1 : 0;
                    item.rating = (publication.rank > 0) ? publication.rank : 0;
                    MyLibraryItemDbAdapter.updateItem(item);
                }
            }
        }
    }

    /**
     * Drops the item from the in-memory list under the write lock and posts a refresh event. The
     * database row is not touched here, and a list that has not been loaded yet is left alone.
     */
    public void removeItem(MyLibraryItem item) {

        try {
            lock.writeLock().lock();

            if (items != null) {
                items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        EventBus.instance.subject.onNext(new LibraryRefreshEvent());
    }

}
