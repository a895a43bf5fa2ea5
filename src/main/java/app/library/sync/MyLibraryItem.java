/*
 * Represents one library issue: its catalogue fields, a bitmask in statusFlags recording which
 * downloaded parts exist and whether a download runs, and the folders on storage that hold those
 * parts. The part checks (isThumbnailValid, isPagesValid and the rest) read the bits and the
 * files, opening part files as zips and caching the result in fileStatusCache. removeInvalidFiles
 * and updateStatusFlags rebuild the bits from what is on disk, and MyLibraryItemDbAdapter stores
 * them. Downloads start in queueDownload, which sets the downloading bit and hands rowId to the
 * download service client; updateDownloadState and releaseDownload clear it again. Database writes
 * for the page number and open statistics, and the file removal in delete, run on
 * TaskQueue.commonExecutor.
 */
package app.library.sync;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfRange;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import app.features.NewsApi;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.core.dialogs.BuildFlags;
import app.core.dialogs.Newspaper;
import k.a.a.a.e1.download.FileDownloader;
import k.a.a.a.e1.download.NewsstandEntry;
import app.account.rpc.ImageUrlRepository;
import app.catalog.sync.Publication;
import app.download.DownloadItemHolder;
import app.logging.AppLog;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Issue;
import app.issue.parse.expunge.ExpungeRegistry;
import app.ixnotor.service.SubscriptionManager;
import app.issue.parse.PageCollector;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.mylibrary.db.MyLibraryStatsDbAdapter;
import app.core.dialogs.TaskQueue.QueuedTask;
import app.core.dialogs.TaskQueue;
import app.pdf.Dimens;
import app.util.StringBuilders;
import app.util.io.FileStamp;
import app.util.io.FileUtils;

/**
 * Most state sits in public mutable fields. The status bits are kept in an AtomicInteger and
 * changed with updateAndGet or set, so a single change does not lose a concurrent bit update.
 */
public class MyLibraryItem implements Cloneable, Newspaper {
    public boolean isUnread;
    public boolean isSelected;
    public boolean isHidden;
    public boolean commentsDisabled;
    public boolean isOpened;
    public boolean isPinned;
    public boolean isArchived;
    public boolean isFreeIssue;
    public boolean isShared;
    public boolean isPrinted;
    public boolean isNew;
    public boolean isOpenedLocally;
    public boolean isLocal;
    public boolean isBookmarked;
    /** Flags the message list sends as "1"; read by no screen yet. */
    public boolean primaryFlag, secondaryFlag, tertiaryFlag;
    public boolean isPremium;
    public boolean isSyncPending;
    public boolean likesDisabled;
    public boolean isDeleted;
    public boolean isExpired;
    public boolean isSuspended;
    /** An issue so marked counts as absent where it is opened (LibraryHelper); isDeleted and isHidden are the
     * service's article printing and Delicious flags. Nothing here marks one: delete() takes an issue out of the library. */
    public boolean deleted, hidden;
    public String adUrl;
    public int soundDisabled;
    public int serviceRank;
    public Date openedDate;
    public String baseName;
    public long cacheKey;
    public long lastSyncTime;
    public long lastViewTime;
    public Date downloadDate;
    public boolean isPurchased;
    public String serviceCode;
    public boolean isRead;
    public String coverImageUrl;
    public String thumbnailUrl;
    public File storageDir;
    public ArticleRepository regionIndex;
    /** Whether the issue reads from right to left (its activation's DocumentInfo/IsRightToLeft). */
    public boolean rightToLeft;
    /** The colour the reader draws behind the issue's pages. */
    public int backgroundColor = 0xFFFFFFFF;
    public boolean isPaid;
    public String id;
    public int pageCount;
    public long rowId;
    public int columnCount;
    public String issueId;
    public Publication.PublicationType publicationType;
    public Date publishDate;
    public String schedule;
    public String title;
    public NewsstandEntry adBag;
    public int pageTotal;
    public ProgressListener progressListener;
    public boolean smartEnabled;
    public Issue metadataCache;
    public String subtitle;
    public String alternateCid;
    public String url;
    public boolean isBackgroundQueued;
    public String issueSlug;
    public String publisherUrl;
    public boolean isLocked;
    /** The user agreed to fetch this issue over a mobile connection. */
    public boolean downloadAllowed;
    public boolean isSubscribed;
    public boolean isFavorite;
    public List<PdfRange> supplements = new ArrayList<>();
    public final List<String> pendingIds = new ArrayList<>();
    /**
     * Download percentage shown by getDownloadPercent; setProgress writes it, and
     * removeInvalidFiles and resetState put it back to 0.
     */
    public final AtomicInteger progress = new AtomicInteger();
    /**
     * Keyed by the lower-cased absolute path. An entry holds the FileStamp of a file that last
     * opened as a zip, and isFileValid drops it when the file is empty, missing, changed or fails
     * to open.
     */
    public final Hashtable<String, FileStamp> fileStatusCache = new Hashtable<>();
    public int downloadThreads = 2;
    /**
     * Bits as the methods read them: 1 complete or preview, 2 downloading, 4 thumbnail, 8 layout,
     * 0x10 pages, 0x20 zooms, 0x40 readable, 0x80 pdf, 0x800 small pages, 0x100 and 0x1000 the
     * download flag.
     */
    public AtomicInteger statusFlags = new AtomicInteger();
    /**
     * When this is empty or "0", getThumbnailUrl leaves the &ver= parameter off.
     */
    public String expungeVersion = "";
    public int radioType = -1;
    public int rating = -1;
    public int currentPage = 1;
    public Integer pendingPage = null;
    // Status bits that must all be set for the issue to count as complete
    public int validFlagsMask = (PdfDocument.isPDFSupported() ? 128 : 32) | 0xa5c;
    public boolean shouldNotify = true;
    /**
     * Makes updateDownloadState post its DownloadItemHolder event only for the first completed
     * download of this instance.
     */
    public boolean firstDownloadPending = true;

    /** Set on an issue opened from a folder (a CachedIssue), whose page content is not requested. */
    public boolean isOfflineCopy;
    /** The password of an issue opened from a folder. */
    public String password;
    /** Whether screenshots of the issue are blocked (non-zero), overriding the app's secure cids; null when not set. */
    public Integer screenLockOverride;
    /** The smart flow of the issue is shown natively, never as HTML. */
    public boolean forceNativeSmartFlow;

    public String localizeName(String str, Locale locale) {
        return getIssue().formatDate(str, locale);
    }

    /** A deleted or expired issue whose files are still on the device. */
    public boolean needsCleanup() {
        // getBaseDirectory(false) creates no folder, so exists() reports only files the download
        // already left.
        return (deleted || isExpired) && getBaseDirectory(false).exists();
    }

    /** Removes the issue's files from the device. */
    public void cleanup() {
        // The folder is looked up without being created, so a missing folder is not made only to
        // be removed.
        app.util.io.FileUtils.deleteRecursively(getBaseDirectory(false));
    }

    /** The item's id in the library's database. */
    public long getMid() {
        return rowId;
    }

    public String getIssueId() {
        return this.issueId;
    }

    public String getDisplayName() {
        return this.issueSlug;
    }

    public File getLayoutDirectory() {
        return new File(getBaseDirectory(true), "layout");
    }

    public Long getCacheTime() {
        // Boxes cacheKey, so the result is never null.
        return this.cacheKey;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /** The issue's pages, as the page images are measured and drawn from them; null until loaded. */
    public ArticleRepository getPageSource() {
        return regionIndex;
    }

    public int getPageCountTotal() {
        return this.pageTotal;
    }

    public File getPagesDirectory() {
        return new File(getBaseDirectory(true), "pages");
    }

    public File getPdfDirectory() {
        return new File(getBaseDirectory(true), "pdf");
    }

    /** The folder of the item's files (its base directory), made when create is set. */
    public File getContentDirectory(boolean create) {
        return getBaseDirectory(create);
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getDownloadPercent() {
        // A preview-only item always reports 100 percent, whatever the progress counter holds.
        return isPreviewOnly() ? 100 : progress.get();
    }

    public File getCacheDirectory() {
        // When storageDir is set, its "cache" subfolder is created on demand. If that folder can
        // neither be found nor made, the code falls through to the same BuildFlags path used when
        // there is no storageDir.
        if (this.storageDir != null) {
            File file = new File(this.storageDir, "cache");
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }
        return BuildFlags.resolve(StringBuilders.start("issue/").append(getIssueId()).toString());
    }

    public File getSmallPagesDirectory() {
        return new File(getBaseDirectory(true), "small_pages");
    }

    public int getStatusFlags() {
        return statusFlags.get();
    }

    public File getThumbnailDirectory() {
        return new File(getBaseDirectory(true), "thumbnail");
    }

    public String getThumbnailUrl(int width) {
        // ImageUrlRepository is called with blockingGet, so this method blocks the calling thread
        // on it. An unknown service code or an empty base URL makes the result null.
        Service service = ServiceLocator.getInstance().getServiceManager().getService(serviceCode);
        String baseUrl;
        if (service != null) {
            baseUrl = ImageUrlRepository.fetchThumbnailUrls(service).blockingGet();
        } else {
            baseUrl = null;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        // For width 300 the query reads "?cid=C&page=1&date=D&v=V&width=N", where N is whatever
        // Dimens.normalizeWidth(300) returns. It always asks for page 1.
        String query = String.format(Locale.US, "?cid=%s&page=1&date=%s&v=%d&width=%d", getCid(), getDateKey(),
                Integer.valueOf(getIssueVersion()), Integer.valueOf(Dimens.normalizeWidth(width)));
        // With expungeVersion "5" the URL ends in "&ver=5". With "" or "0" the query is used as
        // built.
        return StringBuilders.concat(baseUrl,
                !TextUtils.isEmpty(expungeVersion) && !"0".equals(expungeVersion)
                        ? StringBuilders.join(query, "&ver=").append(expungeVersion).toString() : query);
    }

    public File getWhiteMastheadDirectory() {
        return new File(getBaseDirectory(true), "white-masthead");
    }

    public int getTotalPages() {
        return this.pageCount;
    }

    public File getZoomsDirectory() {
        return new File(getBaseDirectory(true), "zooms");
    }

    public boolean isLayoutFlagSet() {
        // Bit 0x8 records that the layout part belongs to this issue; isLayoutValid checks the
        // file only when it is set.
        return (getStatusFlags() & 0x8) != 0;
    }

    public boolean isPdfFlagSet() {
        return (getStatusFlags() & 0x80) != 0;
    }

    /** Whether the issue comes as a PDF. */
    public boolean isPdf() {
        return isPdfFlagSet();
    }

    public boolean isPdfViewable() {
        // Zoom images are needed when the device has PDF support or the item carries the zooms bit
        // 0x20.
        return (PdfDocument.isPDFSupported()) || (getStatusFlags() & 0x20) != 0;
    }

    public boolean isFullyDownloaded() {

        boolean isPdfValid = true;


        // A flagged PDF on a device that supports PDF is checked as a PDF. Every other case is
        // checked through the zoom images.
        if(isPdfFlagSet() && PdfDocument.isPDFSupported()){
            isPdfValid = isPdfValid();
        }
        else{
            isPdfValid = isZoomsValid();
        }

        // Each part check except isPdfValid returns true when its bit is clear, so only parts
        // flagged as part of the issue can fail the test.
        return isPdfValid && getBaseDirectory(false) != null
                && isThumbnailValid() && isPagesValid() && isLayoutValid() && isSmallPagesValid();

    }

    public boolean isDownloading() {
        return (getStatusFlags() & 2) != 0;
    }

    public boolean isLayoutValid() {
        if (!isLayoutFlagSet()) {
            return true;
        }
        File root = getBaseDirectory(false);
        if (root == null)
            return false;

        File dir = getLayoutDirectory();
        // The layout counts only when its file exists and opens as a zip, as isFileValid checks.
        return dir.exists() && isFileValid(dir);
    }

    public boolean isMarked() {
        // An issue counts as marked once it is read or has an opened date.
        return isRead || openedDate != null;
    }

    public boolean isPagesValid() {

        // With the pages bit 0x10 clear, there are no pages to check and the part passes.
        if ((getStatusFlags() & 0x10) == 0) {
            return true;

        }
        File root = getBaseDirectory(false);

        if (root == null)
            return false;

        File dir = getPagesDirectory();
        return dir.exists() && isFileValid(dir);
    }

    public boolean isDownloadFlagSet() {
        // Either bit counts. updateDownloadState sets 0x100 in both branches, so after any call to
        // it this returns true until resetDownloadState or resetDownloadError clears both bits.
        return (getStatusFlags() & 0x1000) != 0 || (getStatusFlags() & 0x100) != 0;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the lists, the
            // AtomicIntegers, fileStatusCache and the repository with this item. Changing the
            // clone's status bits therefore changes the original's.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isPdfValid() {
        // Unlike the other part checks, a clear 0x80 bit gives false, and a set bit needs only the
        // pdf path to exist, with no zip check.
        if(!isPdfFlagSet()) return false;

        File root = getBaseDirectory(false);

        if (root == null)
            return false;


        File dir = getPdfDirectory();

        return dir.exists();
    }

    public boolean isPreviewOnly() {
        // A locked item never counts as preview-only, even with bit 1 set.
        return !isLocked && (getStatusFlags() & 1) != 0;
    }

    public boolean isSubscribedIssue() {
        return this.isSubscribed;
    }

    public boolean isSmallPagesValid(){
        if ((getStatusFlags() & 0x800) == 0) {
            return true;

        }
        File root = getBaseDirectory(false);
        if (root == null)
            return false;

        File dir = getSmallPagesDirectory();
        return dir.exists() && isFileValid(dir);
    }

    public boolean isReadable() {
        // Readable means unlocked and either preview-only or carrying bit 0x40.
        return !isLocked && (isPreviewOnly() || (getStatusFlags() & 0x40) == 64);
    }

    public boolean isThumbnailValid() {
        if ((getStatusFlags() & 4) == 0) {
            return true;

        }
        File root = getBaseDirectory(false);
        if (root == null)
            return false;
        File dir = getThumbnailDirectory();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of the width and height, which keeps the memory for
        // this check small.
        bmOptions.inSampleSize = 4;
        // The thumbnail is valid when the file exists and decodes as a bitmap. A decode failure
        // gives null rather than an exception.
        return dir.exists() && (BitmapFactory.decodeFile(dir.getAbsolutePath(), bmOptions) != null);
    }

    public boolean loadArticleStats(int... pages) {
        // Needs article stats switched on and the pages already loaded, because results are
        // matched against regionIndex.
        if (NewsApi.isArticleStatsEnabled() && regionIndex != null) {
            // The flags are copied once, so the whole pass applies one consistent choice even if
            // the fields change meanwhile.
            boolean commentsDisabled = this.commentsDisabled;
            boolean likesDisabled = this.likesDisabled;
            Service service = ServiceLocator.getInstance().getServiceManager().getService(serviceCode);
            // Skips the request when the service is missing or disabled, or when comments and
            // likes are both disabled.
            if (service != null && !service.disabled && (!commentsDisabled || !likesDisabled)) {
                try {
                    // blockingGet holds the calling thread until the pages metadata arrives.
                    JsonElement element = NewsApi.getPagesMetadata(service, getIssueId(), pages).blockingGet();
                    if (element != null && element.isJsonArray()) {
                        JsonArray array = element.getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            // Each page object must carry an "Articles" array. A missing one leads
                            // to an exception, which the catch below turns into false.
                            JsonArray articles = array.get(i).getAsJsonObject().getAsJsonArray("Articles");
                            for (int j = 0; j < articles.size(); j++) {
                                // regionIndex is checked again for every article because a forced
                                // reload can replace it, and ArticleRepository.create may return
                                // null.
                                if (regionIndex == null) {
                                    return false;
                                }
                                JsonObject articleObj = articles.get(j).getAsJsonObject();
                                // Articles whose RegionId matches nothing in the loaded pages are
                                // skipped.
                                Article article = regionIndex.findByRegionId(articleObj.getAsJsonPrimitive("RegionId").getAsString());
                                if (article != null) {
                                    article.articleId = articleObj.getAsJsonPrimitive("ArticleId").getAsString();
                                    if (!commentsDisabled) {
                                        article.commentCount = articleObj.getAsJsonPrimitive("Comments").getAsInt();
                                    } else {
                                        // With comments disabled, the count is forced to 0 instead
                                        // of being taken from the response.
                                        article.commentCount = 0;
                                    }
                                    if (!likesDisabled) {
                                        article.setVotes(0, articleObj.getAsJsonPrimitive("LikeIt").getAsInt(),
                                                articleObj.getAsJsonPrimitive("HateIt").getAsInt());
                                    } else {
                                        article.setVotes(0, 0, 0);
                                    }
                                }
                            }
                        }
                        // Returns true once the array has been walked, even if no RegionId
                        // matched.
                        return true;
                    }
                } catch (Throwable throwable) {
                    // Any parse or network failure ends in false. Articles updated before the
                    // failure keep their new values.
                    throwable.printStackTrace();
                }
            }
        }
        return false;
    }

    /** The issue's details: the metadata cached by getIssue. */
    public app.news.core.main.model.layout.IssueMetadata getMetadata() {
        // The cast holds for a cache that getIssue built itself. A metadataCache of another Issue
        // type, set directly, would throw ClassCastException here.
        return (app.news.core.main.model.layout.IssueMetadata) getIssue();
    }

    /** The issue's date as the radio screen's arguments carry it: yyyyMMdd, which that screen and the radio session parse. */
    public String getFormattedDate() {
        // Gives eight ASCII digits, year then month then day. Locale.US keeps the digits Western
        // whatever the device language.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(getIssueDate());
    }

    /** Whether the storage that holds the issue's files can be read. */
    public boolean isStorageAvailable() {
        File dir = getBaseDirectory(false);
        // No folder is created here; all three checks must pass, so a removed or unreadable card
        // gives false.
        return dir != null && dir.exists() && dir.canRead();
    }

    public boolean isDownloadInProgress() {
        return isDownloading();
    }

    public boolean isFreeIssue() {
        return isFree();
    }

    public boolean isDownloadExpired() {
        return isExpired;
    }

    /** The newspaper the issue belongs to: the item itself names it by its cid. */
    public MyLibraryItem getNewspaper() {
        return this;
    }

    @Override
    public String getCid() {
        return getIssue().getYear();
    }

    @Override
    public boolean getEnableSmart() {
        return smartEnabled;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return getIssue().getDate();
    }

    @Override
    public int getIssueVersion() {
        // Reads characters 18 and 19 of issueId as a decimal number, so "…07" gives 7. A shorter
        // id throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(issueId.substring(18, 20));
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public String getServiceName() {
        return serviceCode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    // A file counts as valid once it has been opened as a zip; the result is cached by size and modification time
    public boolean isFileValid(File file) {
        // The key is lower-cased, so paths that differ only in case share one cache entry.
        String key = file.getAbsolutePath().toLowerCase();
        if (file.exists() && file.length() != 0L) {
            FileStamp stamp = fileStatusCache.get(key);
            // A cached hit needs the same length, modification time and path, compared
            // case-insensitively, as when the file last opened as a zip.
            if (stamp != null && file.exists() && file.length() > 0L && file.isFile() && file.length() == stamp.length
                    && file.lastModified() == stamp.lastModified && file.getAbsolutePath().equalsIgnoreCase(stamp.path)) {
                return true;
            }
            // Any mismatch discards the old stamp before the file is checked again.
            fileStatusCache.remove(key);
            try {
                // Opening and closing the file as a zip is the whole test. A truncated or non-zip
                // file throws, and the method returns false.
                new ZipFile(file).close();
                fileStatusCache.put(key, new FileStamp(file));
                return true;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
        }
        // Missing or zero-length files are rejected without an open attempt, and their stamp is
        // dropped.
        fileStatusCache.remove(key);
        return false;
    }

    public io.reactivex.Single<ArticleRepository> loadIssueAsync(final boolean forceReset) {
        final Callable<ArticleRepository> action = new Callable<ArticleRepository>() {
            @Override
            public ArticleRepository call() throws Exception {
                // getCid() reads the cached Issue, building it first if needed, before
                // publisherUrl is set below.
                Publication pub = ServiceLocator.getInstance().getNewspaperProvider().findPublicationByCid(getCid());
                // Falls back to issueSlug when no publication matches the cid or its slug is
                // empty.
                publisherUrl = pub != null ? !TextUtils.isEmpty(pub.slug) ? pub.slug : issueSlug : issueSlug;

                ArticleRepository repository = regionIndex;
                // The repository is built only when none is loaded or the caller forces a reset.
                // Otherwise the loaded one is returned unchanged.
                if (repository == null || forceReset) {
                    ArticleRepository created = ArticleRepository.create(MyLibraryItem.this);
                    regionIndex = created;
                    // pageTotal is taken from the size of the repository's article list, or 0 when
                    // create returns null.
                    pageTotal = created != null ? created.getArticles().size() : 0;
                    repository = regionIndex;
                }
                return repository;
            }
        };

        // Nothing runs until the Single is subscribed. The callable then runs on the computation
        // scheduler, and each subscription repeats it.
        return io.reactivex.Single.fromCallable(action).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    public File resolveCacheDir(File root, boolean createIfAbsent) {
        File dir = new File(root, getIssueId());

        // An existing folder that holds files is the old layout, so keep using it
        if (dir.exists()) {
            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    // One non-empty regular file is enough to keep root/<issueId>. Empty files and
                    // subfolders do not count.
                    if (file.isFile() && file.length() > 0) {
                        return dir;
                    }
                }
            }
        }
        // Otherwise use new folder
        dir = new File(root, StringBuilders.start("/issues/").append(getIssueId()).toString());

        // Without createIfAbsent the path is returned even if it does not exist, which is what the
        // read-only callers rely on.
        if (createIfAbsent) {
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    public boolean isRadioSupported() {
        // radioType must be exactly 1, serviceRank above 0 and soundDisabled 0, on top of the app
        // flag, the user setting and smart mode.
        boolean supported = ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isRadioSupported()
                && ServiceLocator.getInstance().getUserSettings().isRadioEnabled()
                && smartEnabled
                && radioType == 1
                && serviceRank > 0
                && soundDisabled == 0;
        Service service = ServiceLocator.getInstance().getServiceManager().getService(serviceCode);
        // Beyond those conditions, radio needs either storage enabled in the user settings, or a
        // subscription to this cid on a service that is not disabled.
        return supported &&
                (ServiceLocator.getInstance().getUserSettings().isStorageEnabled() ||
                        (SubscriptionManager.findSubscription(getCid(), service) != null && !service.disabled));
    }

    public boolean isZoomsValid() {

        // When zoom images are not needed, this part passes without a check.
        if (!isPdfViewable())
            return true;

        File root = getBaseDirectory(false);
        if (root == null)
            return false;
        File dir = getZoomsDirectory();
        return dir.exists() && isFileValid(dir);
    }

    public void markDownloaded() {
        updateDownloadState(true);
    }

    public void deletePdfCache() {

        File root = getBaseDirectory(false);
        // Removes the whole base folder, with every part in it, not only the PDF.
        if ((root == null) || (!root.exists())) return;
        FileUtils.delete(root);
    }

    public void updateDownloadState(boolean isDownloaded) {

        if (isDownloaded) {
            // Sets both download bits, so isDownloadFlagSet becomes true.
            statusFlags.updateAndGet(flags -> flags | 0x1000 | 0x100);
        } else {
            // Keeps 0x100 and clears 0x1000, so isDownloadFlagSet stays true through bit 0x100.
            statusFlags.updateAndGet(flags -> (flags | 0x100) & ~0x1000);
        }
        // The DownloadItemHolder goes to the event bus only on the first successful call; the flag
        // then stops repeats.
        if ((isDownloaded) && (this.firstDownloadPending)) {
            EventBus eventBus = EventBus.instance;
            DownloadItemHolder holder = new DownloadItemHolder(this);
            eventBus.subject.onNext(holder);
            this.firstDownloadPending = false;
        }
        // The new bits are stored before releaseDownload, which on a running download stops it,
        // clears bit 2 and stores the bits again.
        MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
        releaseDownload();
    }

    public void deletePdfRanges() {
        // getBaseDirectory(true) creates the folder, so the exists() check below fails only if
        // creation failed.
        File dir = getBaseDirectory(true);
        if (!dir.exists()) {
            return;
        }
        for (File file : dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File parent, String name) {
                // Only files whose names start with "pdf_" are deleted. Each result is logged,
                // whether or not the delete succeeded.
                return name.startsWith("pdf_");
            }
        })) {
            String message = String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(),
                    file.getName(), Boolean.valueOf(file.delete()));
            AppLog.debug("MyLibraryItem", message);
        }
    }

    public void clearProgressListener() {
        progressListener = null;
    }

    // Drops every part that fails validation, together with its status bit and the completion bit
    public void removeInvalidFiles() {
        // Each failing part loses its file, its own bit and the completion bit 1, so
        // updateStatusFlags can then set bit 1 again only if the remaining bits qualify.
        if (!isThumbnailValid()) {
            File file = getThumbnailDirectory();
            if (file.exists()) {
                file.delete();
            }
            statusFlags.set(getStatusFlags() & ~4 & ~1);
        }
        if (!isPagesValid()) {
            File file = getPagesDirectory();
            if (file.exists()) {
                file.delete();
            }
            statusFlags.set(getStatusFlags() & ~0x10 & ~1);
        }
        if (!isSmallPagesValid()) {
            File file = getSmallPagesDirectory();
            if (file.exists()) {
                file.delete();
            }
            statusFlags.set(getStatusFlags() & ~0x800 & ~1);
        }
        if (!isLayoutValid()) {
            File file = getLayoutDirectory();
            if (file.exists()) {
                file.delete();
            }
            statusFlags.set(getStatusFlags() & ~8 & ~1);
        }
        // Without PDF support the zoom images are checked; with it, the PDF is. Since isPdfValid
        // is false whenever bit 0x80 is clear, that branch also runs for items without a PDF.
        if (!PdfDocument.isPDFSupported()) {
            if (!isZoomsValid()) {
                File file = getZoomsDirectory();
                if (file.exists()) {
                    file.delete();
                }
                statusFlags.set(getStatusFlags() & ~0x20 & ~1);
            }
        } else if (!isPdfValid()) {
            File file = getPdfDirectory();
            if (file.exists()) {
                file.delete();
            }
            statusFlags.set(getStatusFlags() & ~0x80 & ~1);
        }
        // Re-derives bit 1 from what is left and stores the bits. The progress counter is then
        // reset because parts may be gone.
        updateStatusFlags();
        progress.set(0);
    }

    public void markNotDownloaded() {
        resetDownloadState(true);
    }

    public void delete() {
        // A running download is stopped first, so the service is no longer working on the rowId
        // about to disappear.
        if (isDownloading())
            releaseDownload();
        ServiceLocator.getInstance().getLibrary().removeItem(this);
        MyLibraryItemDbAdapter.deleteItem(this);
        final MyLibraryItem item = this;
        // Library and database removal happen on the calling thread. Cached pages, expunge data,
        // statistics, files and the notification are cleared later on the common executor; the
        // notification id is issueId.hashCode().
        TaskQueue.commonExecutor.submit(new QueuedTask("MyLibraryItem delete") {
            @Override
            public void run() {
                PageCollector.instance.remove(item);
                ExpungeRegistry.INSTANCE.remove(item);
                MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                deletePdfCache();
                FileUtils.delete(getCacheDirectory());
                ((NotificationManager) ServiceLocator.getInstance().context.getSystemService("notification")).cancel(item.getIssueId().hashCode());
            }
        });
    }

    public void resetDownloadState(boolean updateState) {
        // Clears both download bits and stores them, so the queueDownload(true) below is not
        // blocked by isDownloadFlagSet.
        statusFlags.set(getStatusFlags() & ~0x1000 & ~0x100);
        MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
        queueDownload(true);
    }

    public void queueDownload(boolean isForce) {
        // Skips items that already carry a download bit or are downloading. A preview-only item is
        // queued only when forced.
        if (!isDownloadFlagSet() && !isDownloading() && (!isPreviewOnly() || isForce)) {
            // Off Wi-Fi with downloads limited to Wi-Fi and no background queueing, the item is marked
            // instead of flagged as downloading. Either way its rowId is enqueued.
            if (!this.isBackgroundQueued && !NewsApi.isWifiConnected()
                    && ServiceLocator.getInstance().getUserSettings().isDataAccessWifi()) {
                markDownloaded();
            } else {
                statusFlags.updateAndGet(flags -> flags | 2);
            }
            // Runs in both branches, so the download service always receives the rowId once the
            // guard passes.
            ServiceLocator.getInstance().downloadServiceClient.start(this.rowId);
        }
    }

    public void resolveStorageDir() {
        // Cleared first, so any failure below leaves getBaseDirectory falling back to the app
        // storage.
        this.storageDir = null;
        File path = ServiceLocator.getInstance().getUserSettings().storagePath;
        if (path != null) {
            path.mkdirs();
            // Requires at least 100 MB of free space
            if (BuildFlags.getFreeSpace(path) >= 104857600L) {
                // 104857600 bytes is 100 × 1024 × 1024.
                File cache = resolveCacheDir(path, true);
                if (cache.exists() && cache.canRead() && cache.canWrite()) {
                    // Kept only if the folder exists and is both readable and writable.
                    this.storageDir = cache;
                }
            }
        }
    }

    public void downloadAdvertisements() {
        FileDownloader downloads = FileDownloader.instance;
        // The issue id in activeDownloads keeps a second call from starting the same advertisement
        // downloads.
        if (!downloads.activeDownloads.contains(getIssueId())) {
            downloads.activeDownloads.add(getIssueId());

            NewsstandEntry bag = this.adBag;
            if (bag != null) {

                if (!TextUtils.isEmpty(bag.url)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_bag"), bag.url, false);
                }
                if (!TextUtils.isEmpty(bag.adviseUrl)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_advice_bag"), bag.adviseUrl, false);
                }
                if (!TextUtils.isEmpty(bag.unreadUrl)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_unread_bag"), bag.unreadUrl, false);
                }
                if (!TextUtils.isEmpty(bag.urlNewstand)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_newstand_bag"), bag.urlNewstand, false);
                }
                if (!TextUtils.isEmpty(bag.adviceUrlNewstand)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_newstand_advice_bag"), bag.adviceUrlNewstand, false);
                }
                if (!TextUtils.isEmpty(bag.unreadUrlNewstand)) {
                    downloads.download(new File(getBaseDirectory(true), "advertisement_newstand_unread_bag"), bag.unreadUrlNewstand, false);
                }
                // The id is taken back out only in this branch, after all the download calls have
                // been made.
                downloads.activeDownloads.remove(getIssueId());
                System.out.println(":::::::::: advertisement display is downloaded for " + getTitle());
            }
        }
    }

    public int getCurrentPageNumber() {
        return this.currentPage;
    }

    public void setCurrentPageNumber(final int pageNumber) {
        this.currentPage = pageNumber;
        // currentPage changes at once, while the database write runs later on the common executor.
        TaskQueue.commonExecutor.submit(new QueuedTask("MyLibraryItem setCurrentPageNumber") {
            @Override
            public void run() {
                long id = rowId;
                int page = pageNumber;
                ContentValues values = new ContentValues();
                values.put("current_page_number", Integer.valueOf(page));
                SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
                if (database != null) {
                    try {
                        database.update("my_library_items", values, "ROWID = " + id, null);
                    } catch (SQLiteException e) {
                        String message = "Updating my library item with id = " + id + " in DB failed";
                        AppLog.error("MyLibraryItemDbAdapter", message, e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The first move past page 1 of an issue with no opened date records an open time,
                // unless a statistics row already exists.
                if (pageNumber > 1 && openedDate == null) {
                    String issue = issueId;
                    Date openTime = new Date();
                    if (MyLibraryStatsDbAdapter.getOpenTime(issue) == null) {
                        ContentValues stats = new ContentValues();
                        stats.put("issue_id", issue);
                        // Stored as "yyyy-MM-dd HH:mm" in Locale.US, with reported 0.
                        stats.put("open_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(openTime));
                        stats.put("reported", Integer.valueOf(0));
                        SQLiteDatabase statsDatabase = ServiceLocator.getInstance().databaseHelper.getDatabase();
                        if (statsDatabase != null) {
                            try {
                                statsDatabase.insert("my_library_stats", null, stats);
                            } catch (SQLiteException e) {
                                String message = StringBuilders.concat3("Inserting statistics for issue ", issue, " into DB failed");
                                AppLog.error("MyLibraryStatsDbAdapter", message, e);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    public File getSubDirectory(String name) {
        File dir = new File(getCacheDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    public MyLibraryItem setProgressListener(ProgressListener progress) {
        this.progressListener = progress;
        return this;
    }

    public final File buildImageFile(String name, boolean highQuality, int page, int width, int height) {
        // For id X, highQuality true, page 3 and size 800×600, the name is
        // ".X_hq_pt_3_w800_h600.jpg". The leading dot makes it a hidden file.
        String fileName = StringBuilders.start(".").append(getIssueId()).append(highQuality ? "_hq" : "").append("_pt_")
                .append(page).append("_w").append(width).append("_h").append(height).append(".jpg").toString();
        return new File(getSubDirectory(name), fileName);
    }

    /** The issue's pages as loaded by loadPages; null until then. */
    public ArticleRepository getPages() {
        return regionIndex;
    }

    /** Loads the issue's pages on the calling thread (off the main thread) and returns them. */
    public ArticleRepository loadPages() {
        // Blocks the calling thread while loadIssueAsync does the work on the computation
        // scheduler.
        return loadIssueAsync(false).blockingGet();
    }

    /** Whether the issue's files are reachable on storage and completely downloaded. */
    public boolean isAvailable() {
        // A missing base folder gives false before the part checks run.
        return getBaseDirectory(false).exists() && isFullyDownloaded();
    }

    /** Clears the state left by a finished or failed download, so that a new one can be queued. */
    public void resetDownloadError() {
        statusFlags.set(getStatusFlags() & ~0x1000 & ~0x100);
    }

    /** Drops partly downloaded files before a new download. */
    public void prepareDownload() {
        removeInvalidFiles();
    }

    public void save() {
        MyLibraryItemDbAdapter.updateItem(this);
    }

    public void download(boolean isForce) {
        queueDownload(isForce);
    }

    public boolean isViewed() {
        return !isUnread;
    }

    /** Marks the issue read (no longer new) or unread, and stores it. */
    public void markViewed(boolean viewed) {
        isUnread = !viewed;
        if (viewed) {
            isNew = false;
        }
        save();
    }

    /** Starts this item's download; an already downloaded item only when forced. */
    public void startDownload(boolean isForce) {
        queueDownload(isForce);
    }

    /** Stops this item's running download. */
    public void stopDownload() {
        releaseDownload();
    }

    public void releaseDownload() {
        if (!isDownloading())
            return;
        clearProgressListener();
        ServiceLocator.getInstance().downloadServiceClient.stop(this.rowId);
        statusFlags.updateAndGet(flags -> flags & ~2);
        MyLibraryItemDbAdapter.updateState(this.rowId, getStatusFlags());
    }

    public File getThumbnailFile(boolean highQuality, int page, int width, int height) {
        return buildImageFile("thumbnail", highQuality, page, width, height);
    }

    public void setProgress(int max, boolean allowFirstDownload) {

        // A preview-only item is always shown as complete.
        if (isPreviewOnly()) {
            max = 100;
        }
        // Listeners hear only real changes, unless allowFirstDownload forces a notification for an
        // unchanged value.
        if ((max != this.progress.get()) || allowFirstDownload) {
            this.progress.set(max);
            ProgressListener listener = this.progressListener;
            if (listener != null)
                listener.onProgressChanged(progress.get());
        }
        // The download date is set once, the first time a preview-only item reports progress, and
        // written straight to its row.
        if (isPreviewOnly() && (downloadDate == null)) {
            this.downloadDate = new Date();
            ContentValues values = new ContentValues();
            values.put("download_date", MyLibraryItemDbAdapter.dateFormat.get().format(this.downloadDate));
            SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
            if (database != null) {
                try {
                    database.update("my_library_items", values, "ROWID = " + this.rowId, null);
                } catch (SQLiteException e) {
                    String message = StringBuilders.appendAndFinish(
                            StringBuilders.start("Updating my library item with id = "), this.rowId, " in DB failed");
                    AppLog.error("MyLibraryItemDbAdapter", message, e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public File getColorMastheadDirectory() {
        return new File(getBaseDirectory(true), "color-masthead");
    }

    public void updateStatusFlags() {
        // Bit 1 is set when all mask bits are present, or, with smart off, all but 0x200 and 0x8.
        // With PDF support that means 0xadc ^ 0x208 = 0x8d4. It is also set when the thumbnail bit
        // is on and the item is locked.
        if ((getStatusFlags() & validFlagsMask) == validFlagsMask
                || ((getStatusFlags() & validFlagsMask) == (validFlagsMask ^ 0x208) && !smartEnabled)
                || ((getStatusFlags() & 0x4) == 0x4 && isLocked)) {
            // Bit 1 is only ever added here, never cleared; the removal paths clear it themselves.
            statusFlags.updateAndGet(flags -> flags | 0x1);
        }

        // The stored copy always has the downloading bit 2 removed. The in-memory bits keep it.
        MyLibraryItemDbAdapter.updateState(rowId, getStatusFlags() & (~0x2));
    }

    @Override
    public String toString() {
        return String.format("%s (%s)", getTitle(), getIssueId());
    }

    public String getUrl() {
        return url;
    }

    public File getBaseDirectory(boolean b) {
        // A resolved storageDir wins; with b set, its folders are created before it is returned.
        File dir = this.storageDir;
        if (dir != null) {
            if(b) {
                dir.mkdirs();
            }
            return this.storageDir;

        }
        // Without storageDir, the app's storage folder is used, with the same legacy or issues/
        // choice and creation rule as resolveCacheDir.
        return resolveCacheDir(BuildFlags.getStorageDir(b), b);
    }

    public int getColumnCountValue() {
        return this.columnCount;
    }

    public File getIndexDirectory() {
        return new File(getBaseDirectory(true), "index");
    }

    public Issue getIssue() {
        // Built once from issueId and title. publisherUrl and serviceRank are copied only at
        // creation, so later changes to those fields do not reach the cached Issue.
        if (this.metadataCache == null) {
            Issue issue = new app.news.core.main.model.layout.IssueMetadata(this.issueId, this.title);
            issue.publisherUrl = this.publisherUrl;
            issue.serviceRank = this.serviceRank;
            this.metadataCache = issue;
        }
        return this.metadataCache;
    }

    public String getDateKey() {
        return getIssue().getDateKey();
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);
    }

    /** Set when the item's files must be fetched again (its storage went away). */
    public boolean needsUpdate;

    /** Forgets the cached storage folder and file states, so that they are looked up again. */
    public void resetState() {
        // Picks the storage folder again and forgets every zip check, so validity is re-tested
        // against the new location.
        resolveStorageDir();
        fileStatusCache.clear();
        progress.set(0);
    }

    /** Recomputes the status flags from the files that are still valid, and stores them. */
    public void reloadStatus() {
        removeInvalidFiles();
    }

    /** Queues the item's download again (forced), unless one is running. */
    public void restoreDownload() {
        // A running download is left alone. Otherwise the item's download bits are cleared and a
        // forced download is queued.
        if (!isDownloading()) {
            resetDownloadState(true);
        }
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }
}
