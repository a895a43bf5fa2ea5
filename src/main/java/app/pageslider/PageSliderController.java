/*
 * Holds the state the page slider's adapters and loaders share: the document and renderer, page
 * spreads and sections, the current page, a small bitmap cache, and sets of page numbers that are
 * loading or marked in failedPages. loadVisiblePages gathers every page the renderer can draw and
 * marks newly seen ones in loadingPages. Those new pages that are already cached are announced.
 * Pages in failedPages are dropped, and a delayed PageLoader is queued for each page that remains.
 * Each shared set and the cache is locked on its own monitor. observePages runs a PageSource off
 * the main thread and hands its result to a ResultConsumer on the main thread.
 */
package app.pageslider;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.core.dialogs.TaskQueue;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import pdf.render.PdfPageRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class PageSliderController {
    public static final io.reactivex.Scheduler loaderScheduler;

    static {
        // One core thread, one maximum thread and an unbounded deque. The false flag makes workers
        // non-interruptible, so disposing a task does not interrupt it while it runs.
        loaderScheduler = io.reactivex.schedulers.Schedulers.from(new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
                new TaskQueue.NamedThreadFactory("PageSliderController")), false);
    }

    /**
     * Dimension height of the page.
     */
    public final int itemImageHeight;

    /**
     * Subscriptions held by the controller.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Must have a regionIndex before loadVisiblePages or resolveCurrentPage can do anything.
     */
    public MyLibraryItem document;
    /**
     * Also passed to each PageLoader as its ArticleScope.
     */
    public PdfPageRenderer pdfRenderer;
    public ZipFile zipFile;

    /**
     * Service data.
     */
    public HashMap<Integer, List<Page2>> pagesByGroup = new HashMap<>();

    /**
     * Controller state.
     */
    public boolean ready;
    /**
     * Once true, loadVisiblePages returns without queuing work.
     */
    public boolean released;
    /** Whether the slider is shown; page thumbnails load only then. */
    public boolean visible;
    /** Whether the reader has asked for the full slider to be shown. */
    public boolean expanded;
    /** Whether one of the slider's lists is being dragged or is still flinging. */
    public boolean scrolling;

    /**
     * The page numbers the PDF renderer can draw; guarded by its own monitor.
     */
    public final HashSet<Integer> pdfPages = new HashSet<>();

    /**
     * Reference to currently visible page.
     */
    public Page2 currentPage;

    /**
     * Keeps at most 20 entries, keyed by page. Reads lock on the cache itself.
     */
    public final androidx.collection.LruCache<Page2, CacheEntry> bitmapCache = new androidx.collection.LruCache<>(20);
    /**
     * PageLoader adds a page number here once its thumbnail file has content. loadVisiblePages
     * skips those pages.
     */
    public final HashSet<Integer> failedPages = new HashSet<>();
    /**
     * A page number is added the first time loadVisiblePages sees it. Only these first-time pages
     * go to notifyPagesReady.
     */
    public final HashSet<Integer> loadingPages = new HashSet<>();
    public final io.reactivex.disposables.CompositeDisposable loadDisposables = new io.reactivex.disposables.CompositeDisposable();

    public List<PageSpread> pageItems = new ArrayList<>();
    public List<SectionItem> sectionItems = new ArrayList<>();

    public PageSliderController() {
        Resources resources = ServiceLocator.getInstance().context.getResources();
        itemImageHeight = resources.getDimensionPixelOffset(R.dimen.slider_item_image_height);
    }

    public static class CacheEntry {
        public Bitmap bitmap;
        public Page2 page;
        public boolean isFailed;
        public boolean isLoading;
    }

    public final void loadVisiblePages() {
        // Disposes the previous batch first, so each call replaces the earlier queue, and loaders
        // already running see isDisposed.
        loadDisposables.clear();
        try {
            if (released
                    || document == null
                    || document.regionIndex == null
                    || pdfRenderer == null) {
                return;
            }

            int totalPages = document.getPageCountTotal();
            synchronized (failedPages) {
                List<Page2> candidates = new ArrayList<>();
                // Page numbers are 1-based and run through getPageCountTotal inclusive.
                for (int pageNumber = 1; pageNumber <= totalPages; pageNumber++) {
                    if (pdfRenderer.isPageAvailable(pageNumber)) {
                        Page2 page = document.regionIndex.getPage(pageNumber);
                        if (page != null) {
                            candidates.add(page);
                        }
                    }
                }
                List<Page2> newPages = new ArrayList<>();
                if (!candidates.isEmpty()) {
                    synchronized (loadingPages) {
                        for (Page2 page : candidates) {
                            if (!loadingPages.contains(page.pageNumber)) {
                                loadingPages.add(page.pageNumber);
                                newPages.add(page);
                            }
                        }
                        // Called while holding the loadingPages lock. notifyPagesReady then takes
                        // the bitmapCache lock.
                        notifyPagesReady(newPages);
                    }
                }
                // Re-entering the failedPages monitor already held here is allowed, because Java
                // monitors are reentrant.
                synchronized (failedPages) {
                    // The index advances only when nothing was removed, so no element is skipped
                    // after a removal.
                    for (int i = 0; i < candidates.size();) {
                        if (failedPages.contains(candidates.get(i).pageNumber)) {
                            candidates.remove(i);
                        } else {
                            i++;
                        }
                    }
                }
                if (!candidates.isEmpty()) {
                    // Each candidate is emitted after a 1 s delay and turned into a
                    // PageLoader-backed Single. Every callback is empty, so the results only
                    // matter for their side effects on files and failedPages.
                    loadDisposables.add(
                            io.reactivex.Observable.fromIterable(candidates)
                                    .delay(1L, TimeUnit.SECONDS).flatMapSingle(new Function<Page2, io.reactivex.Single<Page2>>() {
                                @Override
                                public io.reactivex.Single<Page2> apply(Page2 page) throws Exception {
                                    return io.reactivex.Single.create(new PageLoader(PageSliderController.this, page, pdfRenderer));
                                }
                            }, false)
                                    .subscribeOn(loaderScheduler).subscribe(
                                    Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                }
            }
        } catch (Throwable e) {
            // Any error here is only logged, so callers never see it.
            e.printStackTrace();
        }
    }

    /**
     * Fills currentPage lazily from the document's current page number, then keeps returning that
     * value until setCurrentPage changes it.
     */
    public Page2 resolveCurrentPage() {
        if (currentPage == null && document != null && document.regionIndex != null) {
            currentPage = document.regionIndex.getPage(document.currentPage);
        }
        return currentPage;
    }

    /**
     * Finds the first group that holds the page, in HashMap iteration order, and returns its first
     * and last page numbers, sorted. Pages 5, 6, 7 give {5, 7}, and a lone page 5 gives {5}. It
     * returns null for a null page or when no group holds it.
     */
    public int[] getPageRange(Page2 page) {
        List<Page2> pages = null;
        if(page != null && pagesByGroup != null){
            for (List<Page2> value: pagesByGroup.values()) {
                if (value.contains(page)) {
                    pages = value;
                    break;
                }
            }
        }
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        int start = pages.get(0).pageNumber;
        int end = start;
        if (pages.size() > 1) {
            end = pages.get(pages.size() - 1).pageNumber;
        }
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        if (min == max) {
            return new int[]{min};
        } else {
            return new int[]{min, max};
        }
    }

    /** The page numbers a slider thumbnail stands for: the page's own. */
    public int[] getPageNumbers(Page2 page) {
        return new int[]{page.pageNumber};
    }

    /**
     * Returns the first section whose inclusive page range holds the page, or null.
     */
    public SectionItem findSection(Page2 page) {
        if (page == null) {
            return null;
        }

        for (SectionItem section : sectionItems) {
            if (section.containsPage(page)) {
                return section;
            }
        }
        return null;
    }

    /**
     * The caller owns the returned Disposable and must dispose it to stop delivery.
     */
    public final io.reactivex.disposables.Disposable observePages() {
        return io.reactivex.Single.create(new PageSource(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this), Functions.ON_ERROR_MISSING);
    }

    /**
     * Announces only the pages that already have a cache entry. Note that LruCache.get also
     * refreshes an entry's recency.
     */
    public final void notifyPagesReady(List<Page2> pages) {
        if (pages.isEmpty()) {
            return;
        }
        final List<Page2> readyPages = new ArrayList<>();
        synchronized (bitmapCache) {
            for (Page2 page : pages) {
                CacheEntry cache = bitmapCache.get(page);
                if (cache != null) {
                    readyPages.add(page);
                }
            }
        }
        if (!readyPages.isEmpty()) {
            // Requires this object to be a PageSliderView.SliderController at runtime. The post
            // runs the runnable on the list's UI thread.
            PageSliderView.SliderController listener = (PageSliderView.SliderController) this;
            listener.owner.pageList.post(new PagesReadyRunnable(listener, readyPages));
        }
    }

    /**
     * A null page clears only the field. Otherwise the document's page number is written only when
     * it differs from the previously resolved current page.
     */
    public void setCurrentPage(Page2 page) {
        if (page == null) {
            currentPage = null;
        } else {
            Page2 oldCurrent = resolveCurrentPage();
            currentPage = page;
            if (oldCurrent == null || oldCurrent.pageNumber != page.pageNumber) {
                document.setCurrentPageNumber(page.pageNumber);
            }
        }
    }
}
