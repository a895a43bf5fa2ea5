/*
 * Coordinates downloading one library item. Six DownloadTask fields each pair a status bit of the
 * item with a cache directory and wrap a CachedFileTask on the shared TaskQueue. requestActivation
 * fetches an ActivationResponse and parses it with SAX listeners that fill URL lists and item
 * fields, then reconciles screenshot options, the expunge version and page data. AtomicReferences
 * hold at most one in-flight task per kind, so repeat calls are no-ops until cancelAll or a
 * completion clears them. computeProgress merges byte counters, finished directory sizes and
 * weights into a percentage.
 */
package app.library.sync;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.evsanor.stlouis.android.hc.R;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfRange;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.account.rpc.HttpRequestHelper;
import app.account.rpc.PublicationRequests;
import app.core.dialogs.Holder;
import app.core.dialogs.TaskQueue;
import app.events.EventBus;
import app.di.ServiceLocator;
import app.download.CachedFileTask;
import app.images.cache.ImageCache;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;
import app.issue.parse.expunge.ExpungeParser;
import app.issue.parse.expunge.ExpungeRegistry;
import app.issue.parse.PageCollector;
import app.news.reader.main.model.cache.CacheUpdateTask;
import app.logging.AppLog;
import app.util.net.NetworkUtils;
import pdf.scope.ArticleScope;

public class LibraryItemDownloader {

  // Náhledové stahování (thumbnail/úvodka)
  public final AtomicReference<CachedFileTask> previewRef = new AtomicReference<>();
  // Lookup CID z API
  public final AtomicReference<CachedFileTask> cidLookupRef = new AtomicReference<>();
  public final AtomicReference<CachedFileTask> pageRef = new AtomicReference<>();
  // Úloha generování první stránky
  public final AtomicReference<TaskQueue.QueuedTask> firstPageTaskRef = new AtomicReference<>();
  // Všechny registrované DownloadTask
  public final List<DownloadTask> downloaders = new ArrayList<>(5);

  /**
   * Constructor arguments are status bit, cacheable, kind (passed as CachedFileTask's first
   * argument) and estimatedSize. estimatedSize is the weight computeProgress uses while some
   * totals are unknown.
   */
  public DownloadTask mainFileDownloader = new MainFileDownloader(this, 16, true, 5, 34);
  public DownloadTask pdfFileDownloader = new PdfFileDownloader(this, 2048, true, 5, 2);
  public DownloadTask thumbnailFileDownloader = new ThumbnailFileDownloader(this, 32, true, 1, 60);
  public DownloadTask expungeFileDownloader = new ExpungeFileDownloader(this, 512, true, 5, 3);
  /**
   * This is the only non-cacheable task. Its pendingUrls also gate requestActivation: once they
   * are filled, activation is skipped and reports true.
   */
  public DownloadTask firstPageDownloader = new FirstPageDownloader(this, 128, false, 1, 60);
  public DownloadTask searchIndexDownloader = new SearchIndexDownloader(this, 8, true, 10, 1);

  public final TaskQueue taskQueue;
  public final MyLibraryItem settings;

  public LibraryItemDownloader(MyLibraryItem settings, TaskQueue taskQueue) {
    this.settings = settings;
    this.taskQueue = taskQueue;
  }

  /**
   * Snímek downloaders pod zámkem.
   *
   * @return kopie aktuálního seznamu downloaderů
   */
  public final List<DownloadTask> snapshotDownloaders() {
    // Locking on the list itself matches removeDownloader, so callers can iterate the returned
    // copy without holding the lock.
    synchronized (downloaders) {
      return new ArrayList<>(downloaders);
    }
  }

  // ---------------------------------------------------------------------------
  // Fronta stahování — společný základ souborových staher
  // ---------------------------------------------------------------------------

  public abstract class DownloadTask {
    // Průběh stahování
    public volatile long bytesDone;
    /**
     * Zero means the size is unknown. computeProgress then falls back to weighted estimates for
     * every downloader.
     */
    public volatile long bytesTotal;
    /**
     * Weight from the constructor, for example 34 for the main file and 1 for the search index. It
     * is not a byte count of any file.
     */
    public volatile long estimatedSize;
    public final int kind;
    /**
     * Once this bit is set in the item's status flags, computeProgress counts the cache file's
     * length instead of the counters.
     */
    public final int statusBit;
    public final boolean cacheable;
    public boolean started, finished, paused;
    /**
     * startDownload hands this list object itself to the CachedFileTask.
     */
    public final List<String> pendingUrls = new ArrayList<>(6);
    /**
     * Holds at most one CachedFileTask. enqueue installs it with compareAndSet, and cancelAll and
     * removeDownloader take it out with getAndSet(null).
     */
    public final AtomicReference<CachedFileTask> cacheRef = new AtomicReference<>();

    public DownloadTask(int flag, boolean cacheable, int priority, int size) {
      this.statusBit = flag;
      this.cacheable = cacheable;
      this.kind = priority;
      this.estimatedSize = size;
    }

    public abstract File getCacheFile();

    /**
     * Only ExpungeFileDownloader overrides this to true.
     */
    public boolean isPersistent() {
      return false;
    }

    /** Začne stahování ze seznamu {@link #pendingUrls}. */
    public final void startDownload() {
      // Does nothing until enqueue has installed a task.
      final CachedFileTask task = cacheRef.get();
      if (task == null) {
        return;
      }
      // With URLs known, the task goes straight to the queue. With none, IssueSingleSource runs on
      // the IO scheduler, and FinishedDownloadHandler receives its result on computation threads;
      // errors go to RxJava's missing-error handler.
      if (!pendingUrls.isEmpty()) {
        task.urls = pendingUrls;
        if (task.urls == null) {
          task.urls = new ArrayList<>();
        }
        taskQueue.submit(task);
      } else {
        io.reactivex.Single.create(new IssueSingleSource(LibraryItemDownloader.this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(new FinishedDownloadHandler(LibraryItemDownloader.this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
      }
    }

    /** Naplánuje stahování do fronty. */
    public void enqueue() {
      // A task is already installed, so a second enqueue is a no-op.
      if (cacheRef.get() != null) {
        return;
      }
      final CachedFileTask cacheTask = new CachedFileTask(kind, pendingUrls, getCacheFile(), settings);
      // Listeners are attached before the compareAndSet, so the winning task is fully wired before
      // it can be submitted.
      cacheTask.progressListener.set(new DownloadProgressListener(this));
      cacheTask.completionListener.set(new DownloadCompleteListener(this));
      // Another thread installed a task after the check above; this one is dropped without being
      // submitted.
      if (!cacheRef.compareAndSet(null, cacheTask)) {
        return;
      }
      // Because cacheRef is now set, the startDownload call below will not return early.
      if (!pendingUrls.isEmpty()) {
        taskQueue.submit(cacheTask);
      } else {
        // URL ještě nejsou připraveny
        startDownload();
      }
    }

    /**
     * No-op default; FirstPageDownloader and SearchIndexDownloader override it.
     */
    public void onStart() {}

    public LibraryItemDownloader getOwner() {
      return LibraryItemDownloader.this;
    }
  }

  /**
   * Holds only the subscription from the latest start() call.
   */
  public io.reactivex.disposables.Disposable disposable;

  public int getStateFlags() {
    return settings.getStatusFlags();
  }

  /**
   * Aktivace vydání: zpracuje ActivationResponse z náhodně vybrané URL
   * a podle odpovědi aktualizuje stav položky.
   */
  public final synchronized boolean requestActivation(boolean checkUpdates) {
    // The method is synchronized on this downloader, so activations for one item run one after
    // another. Activation runs only when online, pendingIds is non-empty and the first-page task
    // has no URLs yet; otherwise the last line decides the result.
    if (NetworkUtils.isOnline() && !this.settings.pendingIds.isEmpty() && firstPageDownloader.pendingUrls.isEmpty()) {
      Holder expirationHolder = new Holder<>();
      // Picks one candidate uniformly at random; with three entries, for example, index 0, 1 or 2.
      String activationUrl = this.settings.pendingIds.get(new Random().nextInt(this.settings.pendingIds.size()));
      // Listeners fire as each element's text ends during the single fetch below; nothing is
      // requested before fetchContent.
      RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
      root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new CertificateListener(this));
      root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new IssueListener(this));
      root.getChild("http://tempuri.org/", "EncryptionType").setEndTextElementListener(new CancelListener(this));
      root.getChild("http://tempuri.org/", "ExpirationDate").setEndTextElementListener(new IssueDateListener(this, expirationHolder));
      root.getChild("http://tempuri.org/", "ExpirationTime").setEndTextElementListener(new IssueDateTimeListener(this, expirationHolder));
      Holder protectionLevelHolder = new Holder<>();
      Holder maxScreenshotsHolder = new Holder<>();
      root.getChild("http://tempuri.org/", "DocumentOptions")
              .getChild("http://tempuri.org/", "ScreenshotProtectionLevel").setEndTextElementListener(new ScreenshotProtectionListener(protectionLevelHolder));
      root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS")
              .setEndTextElementListener(new FreeFlagListener(this));
      root.getChild("http://tempuri.org/", "DocumentOptions")
              .getChild("http://tempuri.org/", "MaxNumberOfScreenshot").setEndTextElementListener(new MaxScreenshotsListener(maxScreenshotsHolder));
      root.getChild("http://tempuri.org/", "LayoutVersion").setEndTextElementListener(new SortOrderListener(this, checkUpdates));
      Holder expungeVersionHolder = new Holder<>();
      root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(new StringValueListener(expungeVersionHolder));
      // ExpungeVersion and ExpungeID write into the same holder, so whichever ends later in the
      // document wins.
      root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(new StringValueListener(expungeVersionHolder));
      root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft")
              .setEndTextElementListener(new RightToLeftListener(this));
      root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new ArticleAddListener(this));
      root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new TextCollector(this));
      root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new SmartLayoutUrlListener(this));
      root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new ThumbnailWidthUrlListener(this));
      root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new ThumbnailHeightUrlListener(this));
      root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url")
              .setEndTextElementListener(new ZoomUrlListener(this));
      root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new ErrorElementListener(this));
      // PageRangeStartListener receives this list and pageRangeHolder; each Url inside a PageRange
      // is added through that holder by PageRangeUrlListener.
      ArrayList<PdfRange> pageRanges = new ArrayList<>();
      Holder pageRangeHolder = new Holder<>();
      Element pageRange = root.getChild("http://tempuri.org/", "PartialDownloadUrls")
              .getChild("http://tempuri.org/", "PageRange");
      pageRange.setStartElementListener(new PageRangeStartListener(pageRangeHolder, pageRanges));
      pageRange.getChild("http://tempuri.org/", "Url").setEndTextElementListener(new PageRangeUrlListener(pageRangeHolder));
      PageCollector pageCollector;
      // Pages are parsed only while bit 0x40 is clear. That bit is set below once pages were
      // collected, so later activations skip page parsing.
      if ((this.settings.getStatusFlags() & 0x40) == 0) {
        Element pagesElement = root.getChild("http://tempuri.org/", "DocumentInfo")
                .getChild("http://tempuri.org/", "Pages");
        pageCollector = new PageCollector(new ArticleRepository(this.settings), "http://tempuri.org/", pagesElement);
      } else {
        pageCollector = null;
      }
      // This item's expunge registry entries are cleared before the response is parsed.
      ExpungeRegistry.INSTANCE.clear(this.settings);
      new ExpungeParser(this.settings, "http://tempuri.org/",
              root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));
      try {
        HttpRequestHelper.fetchContent(activationUrl, root.getContentHandler());
      } catch (AssertionError | Exception e) {
        e.printStackTrace();
        return false;
      }
      synchronized (this.settings) {
        this.settings.supplements = pageRanges;
      }
      // MaxNumberOfScreenshot takes precedence: max 5 gives pendingPage 0, and max 0 gives 1. Only
      // when it is absent is ScreenshotProtectionLevel's value copied as is.
      Object maxScreenshots = maxScreenshotsHolder.value;
      if (maxScreenshots != null) {
        this.settings.pendingPage = ((Integer) maxScreenshots).intValue() != 0 ? 0 : 1;
      } else {
        Object protectionLevel = protectionLevelHolder.value;
        if (protectionLevel != null) {
          this.settings.pendingPage = (Integer) protectionLevel;
        }
      }
      // Cached output is dropped only with checkUpdates and a changed, non-null expunge version.
      if (checkUpdates) {
        Object newExpungeVersion = expungeVersionHolder.value;
        if (newExpungeVersion != null && !((String) newExpungeVersion).equals(this.settings.expungeVersion)) {
          // Bit 0x10 is mainFileDownloader's status bit, and the pages directory below is its
          // cache directory.
          this.settings.statusFlags.set(this.settings.getStatusFlags() & ~0x10 & ~1);
          File pagesDir = this.settings.getPagesDirectory();
          if (pagesDir != null && pagesDir.exists()) {
            app.util.io.FileUtils.delete(pagesDir);
          }
          // Layout and index are reset only if bit 0x400 is set, which
          // SearchIndexDownloader.onStart sets.
          if ((this.settings.getStatusFlags() & 0x400) != 0) {
            resetDownloadState();
          }
          // Bit 4 is the one updateWidget sets after a preview download into this thumbnail
          // directory.
          this.settings.statusFlags.set(this.settings.getStatusFlags() & ~4 & ~1);
          File thumbnailDir = this.settings.getThumbnailDirectory();
          if (thumbnailDir.exists()) {
            app.util.io.FileUtils.delete(thumbnailDir);
          }
          ImageCache.evict(this.settings.getIssueId());
        }
      }
      // Stored even when null or unchanged, and when checkUpdates is false, so the next comparison
      // uses this response's version.
      this.settings.expungeVersion = (String) expungeVersionHolder.value;
      if (pageCollector != null) {
        List<Page2> pages = pageCollector.pages;
        // A null or empty page list leaves bit 0x40 clear, so the next activation parses pages
        // again.
        if ((pages != null ? pages.size() : 0) > 0) {
          this.settings.statusFlags.updateAndGet(flags -> flags | 0x40);
          this.settings.updateStatusFlags();
        }
      }
      try {
        EventBus.instance.subject.onNext(new CacheUpdateTask(this.settings, -1, null));
      } catch (Throwable e) {
        // A publish failure is logged instead of failing an activation whose data is already
        // applied.
        ServiceLocator.getInstance().errorLogger.report(e);
      }
      ActivationTracker.INSTANCE.onActivated(this.settings);
      return true;
    }
    // Reached when activation was skipped: true only if first-page URLs are already known, so
    // offline with none gives false.
    return !firstPageDownloader.pendingUrls.isEmpty();
  }

  public void start() {
    AppLog.INSTANCE.debug("MyLibraryItemDownloader", "start " + String.valueOf(settings), new Object[0]);
    // IssueCallable runs on the IO scheduler; DownloadStateHandler gets its result and ErrorLogger
    // gets its errors.
    disposable = io.reactivex.Single.fromCallable(new IssueCallable(this))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new DownloadStateHandler(this), ErrorLogger.INSTANCE);
  }

  /**
   * Opakované volání před dokončením je ignorováno.
   */
  public void refreshCid() {
    // The result goes to CoverImageHandler on computation threads. On error, ClearPreviewConsumer
    // sets cidLookupRef back to null.
    if (cidLookupRef.get() == null) {
      PublicationRequests
          .getMastheads(
              ServiceLocator.getInstance().getServiceManager().getCurrentService(),
              this.settings.getCid())
          .observeOn(io.reactivex.schedulers.Schedulers.computation())
          .subscribe(new CoverImageHandler(this), new ClearPreviewConsumer(this));
    }
  }

  /** Stáhne náhledový obrázek pro widget nebo výpis. */
  public void updateWidget() {
    // Only one preview download runs at a time. previewRef is freed after success or by cancelAll.
    if (previewRef.get() != null) {
      return;
    }
    // Použijeme aktuální šířku widgetu ze zdrojů
    final String thumbnailUrl = this.settings.getThumbnailUrl(
        ServiceLocator.getInstance().context.getResources()
            .getDimensionPixelSize(R.dimen.widget_mylibrary_width));
    // If the item has no thumbnail URL for this width, nothing is downloaded.
    if (TextUtils.isEmpty(thumbnailUrl)) {
      return;
    }
    ArrayList<String> urls = new ArrayList<>();
    urls.add(thumbnailUrl);
    // Kind 10, the same value searchIndexDownloader uses.
    final CachedFileTask previewTask = new CachedFileTask(
        10, urls,
        this.settings.getThumbnailDirectory(),
        this.settings
    );
    CachedFileTask.Callback previewListener = new CachedFileTask.Callback() {
      @Override
      public void onDownloadFinished(boolean success, File file) {
        // On success, ads are fetched if the item has an ad bag (failures are only printed). Then
        // bit 4 is set, progress is recomputed and previewRef is freed.
        if (success) {
          if (settings.adBag != null) {
            try {
              settings.downloadAdvertisements();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          settings.statusFlags.updateAndGet(flags -> flags | 4);
          settings.updateStatusFlags();
          settings.setProgress(computeProgress(), true);
          previewRef.set(null);
        } else {
          // Přidat do fronty znovu, pokud úloha nebyla zrušena
          CachedFileTask retryTask = previewRef.get();
          if (retryTask != null && !retryTask.isCancelled()) {
            taskQueue.submit(retryTask);
          }
        }
      }
    };
    previewTask.completionListener.set(previewListener);
    // If another call won the race, this task is discarded without being submitted.
    if (previewRef.compareAndSet(null, previewTask)) {
      taskQueue.submit(previewTask);
    }
  }

  public void cancelAll() {
    // Each reference is emptied with getAndSet before cancelling, so concurrent calls cancel each
    // task once and later calls can start fresh.
    final CachedFileTask prev = previewRef.getAndSet(null);
    if (prev != null) {
      taskQueue.cancel(prev);
    }
    for (DownloadTask dl : snapshotDownloaders()) {
      taskQueue.cancel(dl.cacheRef.getAndSet(null));
    }
    final TaskQueue.QueuedTask pageTask = firstPageTaskRef.getAndSet(null);
    if (pageTask != null) {
      TaskQueue.commonExecutor.cancel(pageTask);
    }
  }

  /** Zrušení jednoho downloaderu i z fronty. */
  public void removeDownloader(DownloadTask task) {
    if (task != null) {
      // A null task is ignored. Otherwise the downloader is removed from the list even when it had
      // no queued task.
      taskQueue.cancel(task.cacheRef.getAndSet(null));
      synchronized (downloaders) {
        downloaders.remove(task);
      }
    }
  }

  /**
   * Returns 0 to 100 in one of two modes. When every downloader is finished or knows its
   * bytesTotal, real bytes are summed; otherwise each downloader counts by estimatedSize. The
   * local bytesTotal holds the done amount and total holds the denominator.
   */
  public final int computeProgress() {
    List<DownloadTask> snapshot = snapshotDownloaders();
    boolean allEstimated = true;
    for (DownloadTask dl : snapshot) {
      // A single unfinished downloader with bytesTotal 0 switches the whole sum to weighted mode.
      allEstimated &= (this.settings.getStatusFlags() & dl.statusBit) != 0
                      || dl.bytesTotal != 0;
    }
    long total = 0;
    long bytesTotal = 0;
    for (DownloadTask dl : snapshot) {
      // Weighted example: main finished with weight 34 counts 34 of 34, pdf at 50 of 100 bytes
      // counts 2*50/100 = 1 of 2, and search with unknown size counts 0 of 1. That gives 35 of 37.
      bytesTotal += allEstimated
              ? (this.settings.getStatusFlags() & dl.statusBit) != 0
              ? dl.getCacheFile().length()
              : dl.bytesDone
              : (this.settings.getStatusFlags() & dl.statusBit) != 0
              ? dl.estimatedSize
              : dl.bytesTotal == 0
              ? 0
              : dl.estimatedSize * dl.bytesDone / dl.bytesTotal;
      // In byte mode, finished downloaders count their cache file length on both sides; the others
      // count bytesDone of bytesTotal.
      total += allEstimated
              ? (this.settings.getStatusFlags() & dl.statusBit) != 0
              ? dl.getCacheFile().length()
              : dl.bytesTotal
              : dl.estimatedSize;
    }
    // No downloaders, or all sizes and weights zero, gives 0 instead of dividing by zero.
    if (total == 0) {
      return 0;
    }
    // Clamped so bytesDone overshooting its total cannot push the result above 100.
    if (bytesTotal > total) {
      bytesTotal = total;
    }
    // 35*100 is computed in long, divided as float and truncated: 3500/37 gives 94.
    return (int) (bytesTotal * 100 * 1f / total);
  }

  /**
   * Bits 8 and 0x200 are the status bits of searchIndexDownloader and expungeFileDownloader. The
   * layout and index directories deleted below are their cache directories, so both tasks count as
   * not done afterwards.
   */
  public final void resetDownloadState() {
    this.settings.statusFlags.set(
        this.settings.getStatusFlags()
                & ~8
                & ~1
                & ~0x200);
    File layoutDir = this.settings.getLayoutDirectory();
    if (layoutDir != null && layoutDir.exists()) {
      app.util.io.FileUtils.delete(layoutDir);
    }
    File indexDir = this.settings.getIndexDirectory();
    if (indexDir.exists()) {
      app.util.io.FileUtils.delete(indexDir);
    }
    ServiceLocator.instance.getSearchIndexManager().removeIndex(this.settings);
  }

  /**
   * Renders page 1 of the scope's document to a PNG named page-<scale*100> under /pdfcache/1;
   * scale 1.5 gives page-150. An existing non-empty file returns early, so each scale is rendered
   * once.
   */
  public static void renderAtScale(LibraryItemDownloader libraryItemDownloader, float scale, ArticleScope scope) {

    PdfDocument doc = scope.getDocument(1);
    if (doc == null) {
      return;
    }

      final java.io.File outputFile = new java.io.File(
              libraryItemDownloader.settings.getSubDirectory("/pdfcache/1"),
              String.format(java.util.Locale.US, "page-%.0f", scale * 100));
      if (outputFile.exists()
              && outputFile.length() > 0) {
         return;
      }

    // Bitmap width and height are the page size times scale, truncated to int.
    int width = (int) (doc.getWidth(1) * scale);
    final float pageHeight = doc.getHeight(1);
    Bitmap bitmap = null;

    try {
      final int height = (int) (pageHeight * scale);
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(Color.WHITE);
      int _backgroundColor = Color.WHITE;
      // A positive rating replaces the white background passed to the renderer.
      if (libraryItemDownloader.settings.rating > 0)
        _backgroundColor = libraryItemDownloader.settings.rating - 16777216;
      // The PNG is written only when rendering reports success.
      if (doc.renderPageToBitmapWithBackground(bitmap, 1, scale, scale, _backgroundColor)) {
        try {
          outputFile.getParentFile().mkdirs();

          java.io.FileOutputStream stream = new java.io.FileOutputStream(outputFile);
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.close();
          bitmap.recycle();
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
