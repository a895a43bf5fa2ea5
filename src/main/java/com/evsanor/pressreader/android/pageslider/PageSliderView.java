/*
 * Keeps a horizontal strip of page-spread thumbnails and a section list in step, so the reader can
 * jump to a page or a section. The section list is horizontal on large screens and vertical on
 * phones. setDocument groups the item's pages by section, pairs pages into spreads, builds both
 * adapters and starts thumbnail loading through the shared controller. That controller also holds
 * the current page, the visible and scrolling flags, the bitmap cache and the subscription sets.
 * The activeList field records which list the user is driving, so that list's scroll is copied to
 * the other through a width ratio and not copied back. Detaching from the window releases the
 * renderer, zip file, subscriptions and adapters, after which the slider can no longer be shown.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import ep.odyssey.PdfDocument;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.ActivityUtils;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.io.IoUtils;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.pageslider.DelayedSyncRunnable;
import app.pageslider.DeleteDataListener;
import app.pageslider.PageIndexRunnable;
import app.pageslider.PageSliderAdapter;
import app.pageslider.PageSliderController;
import app.pageslider.PageSpread;
import app.pageslider.PageViewHolder;
import app.pageslider.RefreshAfterConfigChange;
import app.pageslider.ScrollSettledRunnable;
import app.pageslider.SectionAdapter;
import app.pageslider.SectionHolder;
import app.pageslider.SectionItem;
import app.pageslider.SectionTouchListener;
import app.reader.ui.ConfigurationListener;
import app.utils.MemoryUtils;
import pdf.render.PdfPageRenderer;

public class PageSliderView
extends RelativeLayout {
    public static final int NO_VALUE = 0;
    /**
     * Read once from the reader settings in the constructor. When false, the thumbnail strip's
     * parent is hidden and getPagesHeight reserves no image height.
     */
    public final boolean showThumbnails;
    /**
     * Set in onDetachedFromWindow; once true, setSliderVisible always takes its hiding branch. It
     * is volatile so reads on other threads see the write.
     */
    public volatile boolean detached;
    public TextView sectionTitle;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; onPageIndexChanged uses it for delayed notifications.
     */
    public Handler handler = new Handler();
    /**
     * The SliderController made in the constructor; adapters, listeners and the config callbacks
     * all share this one instance.
     */
    public final PageSliderController controller;
    public final RecyclerView pageList;
    public final RecyclerView sectionList;
    /**
     * Which list the user is driving: pageList, sectionList or null. The two sync methods compare
     * it by identity, and null turns both directions of syncing off while a programmatic scroll
     * runs.
     */
    public View activeList;
    /**
     * Held weakly so a recycled holder is not kept alive. highlightSection uses it to restore the
     * labels it dimmed on the previous holder.
     */
    public WeakReference<PageViewHolder> selectedHolder;
    /**
     * The 5 dp gap updateSectionTitle keeps between the floating title and the start of the next
     * section.
     */
    public final int sectionPadding;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it only
     * receives callbacks while the view is attached.
     */
    public final ConfigurationListener configCallbacks;
    public VisibilityListener visibilityListener;

    public PageSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before anything else because the callbacks, adapters and scroll listeners set up
        // below all read this field.
        this.controller = new SliderController(this);
        this.configCallbacks = new ConfigurationListener(){

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Skipped while the slider is hidden or empty, since re-measuring would need both
                // adapters to be present.
                if (PageSliderView.this.hasContent() && PageSliderView.this.controller.visible) {
                    SectionAdapter sectionAdapter = (SectionAdapter)PageSliderView.this.sectionList.getAdapter();
                    // Section widths depend on the new screen size, so they are measured again
                    // before the adapter rebinds.
                    sectionAdapter.measureSections();
                    sectionAdapter.notifyDataSetChanged();
                    // RefreshAfterConfigChange runs 200 ms later on this view's message queue,
                    // after the immediate re-measure and rebind above.
                    PageSliderView.this.postDelayed(new RefreshAfterConfigChange(PageSliderView.this), 200L);
                }
            }

            @Override
            public void onTrimMemory(int level) {
                PageSliderController pageSliderController = PageSliderView.this.controller;
                // Holds the cache's own monitor while releasing, so other code that synchronizes
                // on the same cache never sees it half-cleared.
                synchronized (pageSliderController.bitmapCache) {
                    MemoryUtils.releaseAll(pageSliderController.bitmapCache);
                }
            }
        };
        this.showThumbnails = ServiceLocator.AppContext.getReaderSettings().showPageThumbnails;
        // Inflates into this view, which is why the findViewById calls below can find the layout's
        // children. getLayout is an overridable method called from the constructor, so an override
        // runs before a subclass's own fields are initialized.
        LayoutInflater.from(context).inflate(this.getLayout(), this);
        // An empty listener still makes the view clickable, so taps on the slider are consumed
        // here instead of reaching the views behind it.
        this.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });
        ImageView back = (ImageView)this.findViewById(R.id.back);
        ImageView hide = (ImageView)this.findViewById(R.id.hide_page_slider);
        // Both buttons are optional in the layout. Each is tinted with -1, which is opaque white,
        // and each calls the activity's onBackPressed. The back button is only shown on large
        // screens.
        if (back != null) {
            back.setVisibility(this.isTabletMode() ? View.VISIBLE : View.GONE);
            back.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            back.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    ActivityUtils.findActivity(PageSliderView.this.getContext()).onBackPressed();
                }
            });
        }
        if (hide != null) {
            hide.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
            hide.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    ActivityUtils.findActivity(PageSliderView.this.getContext()).onBackPressed();
                }
            });
        }
        this.setFocusable(true);
        // Converted once here and cached in the final field for use in updateSectionTitle.
        this.sectionPadding = NewsApi.dpToPx(5);
        this.sectionTitle = (TextView)this.findViewById(R.id.txtSection);
        // sectionList is final, so each branch must assign it exactly once. Tablets use a
        // horizontal list with previous and next buttons; phones use a vertical list with edge
        // padding.
        if (this.isTabletMode()) {
            View vParent = this.findViewById(R.id.sectionViewParent);
            if (vParent != null) {
                vParent.setVisibility(View.VISIBLE);
            }
            this.sectionList = (RecyclerView)this.findViewById(R.id.sectionView);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; the phone branch below uses 1,
            // which is VERTICAL.
            this.sectionList.setLayoutManager(new LinearLayoutManager(context, 0, false));
            this.findViewById(R.id.btnSectionPrev).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PageSliderView.scrollSectionList(PageSliderView.this, true);
                }
            });
            this.findViewById(R.id.btnSectionNext).setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    PageSliderView.scrollSectionList(PageSliderView.this, false);
                }
            });
        } else {
            this.sectionList = (RecyclerView)this.findViewById(R.id.sectionViewPhone);
            this.sectionList.setVisibility(View.VISIBLE);
            this.sectionList.setLayoutManager(new LinearLayoutManager(context, 1, false));
            this.sectionList.addItemDecoration(new RecyclerView.ItemDecoration(){

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Lets the first and last sections scroll up to the middle of the list
                    int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                    // Example: with a 600 px measured height and 44 dp equal to 88 px, the first
                    // item gets 300 - 88 = 212 px of top padding and the last item gets 300 px of
                    // bottom padding; every other item gets none.
                    int paddingTop = position == 0 ? (int)(PageSliderView.this.sectionList.getMeasuredHeight() / 2.0f - NewsApi.dpToPx(44)) : 0;
                    int paddingBottom = position == PageSliderView.this.sectionList.getAdapter().getItemCount() - 1 ? (int)(PageSliderView.this.sectionList.getMeasuredHeight() / 2.0f) : 0;
                    outRect.set(0, paddingTop, 0, paddingBottom);
                }
            });
        }
        View section = this.findViewById(R.id.pageViewParent);
        // Must run after showThumbnails is set, because getPagesHeight reads it to decide whether
        // to add the thumbnail height.
        section.getLayoutParams().height = this.getPagesHeight();
        if (!this.showThumbnails) {
            section.setVisibility(View.GONE);
        }
        this.pageList = (RecyclerView)this.findViewById(R.id.pageView);
        this.pageList.setLayoutManager(new LinearLayoutManager(context, 0, false));
        RecyclerView.ItemDecoration itemDecoration = this.createPageItemDecoration();
        this.pageList.addItemDecoration(itemDecoration);
        this.pageList.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A page scroll always reaches syncSectionToPages, which only moves the section
                // list when pageList is the active list.
                PageSliderView.this.syncSectionToPages();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both lists write this same flag, so it reflects whichever list changed scroll
                // state last.
                PageSliderView.this.controller.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        this.pageList.setOnTouchListener(new DeleteDataListener(this));
        this.sectionList.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only moves pages when sectionList is active. recycleSectionViews then restyles
                // phone section rows after every scroll.
                PageSliderView.syncPagesToSection(PageSliderView.this);
                PageSliderView.this.recycleSectionViews();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                PageSliderView.this.controller.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        this.sectionList.setOnTouchListener(new SectionTouchListener(this));
    }

    /**
     * Adds a spread's edgePadding to the left of the first spread and to the right of the last.
     * When there is only one spread, the position-0 branch wins and it gets left padding only.
     * getPageViewScrollX subtracts this padding back out.
     */
    public RecyclerView.ItemDecoration createPageItemDecoration() {
        return new RecyclerView.ItemDecoration(){

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
                PageSpread page = ((PageSliderAdapter)parent.getAdapter()).getItem(position);
                int left;
                int right;
                if (position == 0) {
                    left = page.edgePadding;
                    right = 0;
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    right = page.edgePadding;
                    left = 0;
                } else {
                    left = 0;
                    right = 0;
                }
                outRect.set(left, 0, right, 0);
            }
        };
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(ActivityUtils.findActivity(this.getContext()), this.controller){

            @Override
            public void onPageClick(PageSliderPageView page) {
                try {
                    PageSliderView.this.controller.setCurrentPage(page.page);
                    PageSliderView.this.activeList = PageSliderView.this.pageList;
                    PageSliderView.this.scrollToCurrentPage(false, false);
                } finally {
                    PageSliderView.this.onPageIndexChanged(page.page.pageNumber);
                }
            }
        };
    }

    public void setItem(MyLibraryItem item) {
        setDocument(item);
    }

    /** Opens or closes the full slider at the reader's request. */
    public void setExpanded(boolean expanded) {
        // The flag is stored even when setSliderVisible declines to show the slider, for example
        // when there is no content yet.
        this.controller.expanded = expanded;
        setSliderVisible(expanded);
    }

    /** The slider's state: whether it is expanded, which page is current. */
    public PageSliderController getSliderState() {
        return this.controller;
    }

    /** The listener told about a chosen page. */
    public VisibilityListener getOnItemClickListener() {
        return this.visibilityListener;
    }

    public void setOnItemClickListener(VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /** While the reader is paused no thumbnails load. */
    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    public void pause() {
        // Clearing loadDisposables drops the pending thumbnail loads; the other subscriptions in
        // disposables stay active.
        cancelLoading();
    }

    public void resume() {
        // Starts loading for whichever pages are currently visible, undoing the effect of pause.
        refreshController();
    }

    /** Brings the slider up to date after the reader's controls were shown or hidden. */
    public void updateState() {
        refresh();
    }

    /** Marks the document's current page again after it changed elsewhere, and scrolls to it. */
    public void refresh() {
        this.controller.setCurrentPage(null);
        this.scrollToCurrentPage(false, true);
    }

    public void refreshPages() {
        PageSliderController contr = this.controller;
        // Runs only when a document is set and no zip file is open. It replaces every subscription
        // in disposables with a single fresh observePages one.
        if (contr.document != null && contr.zipFile == null) {
            contr.disposables.clear();
            contr.disposables.add(contr.observePages());
        }
    }

    public void setDocument(MyLibraryItem doc) {
        // A null item, or one without a region index, is ignored and the previous document stays
        // in place.
        if (doc == null || doc.regionIndex == null) {
            return;
        }
        PageSliderController pageController = this.controller;
        // Subscriptions for the previous document are cancelled before any controller field is
        // replaced.
        pageController.disposables.clear();
        pageController.loadDisposables.clear();
        pageController.document = doc;
        // The new renderer is created before the old one is closed, so pdfRenderer always refers
        // to either the old or the new renderer. It is null when PDF is unsupported or the item is
        // not a PDF.
        PdfPageRenderer previousRenderer = pageController.pdfRenderer;
        boolean pdfSupported = PdfDocument.isPDFSupported();
        if (pdfSupported && doc.isPdf()) {
            pageController.pdfRenderer = new PdfPageRenderer(doc, false);
        } else {
            pageController.pdfRenderer = null;
        }
        if (previousRenderer != null) {
            previousRenderer.close();
        }
        // Groups the pages under the section they belong to, keyed by section index
        HashMap map = new HashMap<>();
        // Pages are consumed from the front of a copied list while they match the current section,
        // by a non-empty equal name or by the same page number as the section's page. Example:
        // sections A on page 1 and B on page 3, with pages 1 A, 2 A, 3 B, 4 B, give group 0 = [1,
        // 2] and group 1 = [3, 4]. Pages left over after the last section are not placed in any
        // group.
        if (!pageController.released) {
            List<Page2> sections = pageController.document.regionIndex.getSections();
            ArrayList pages = new ArrayList<>(pageController.document.regionIndex.getPages(true));
            int sectionIndex = 0;
            while (true) {
                // getSections must return a LinkedList here, or this cast throws.
                LinkedList<Page2> sectionPages = (LinkedList)sections;
                // released is checked in both loops, so a detach during the build stops it early
                // and leaves a partial map.
                if (sectionIndex >= sectionPages.size() || pageController.released) {
                    break;
                }
                Page2 sectionPage = sectionPages.get(sectionIndex);
                map.put(sectionIndex, new ArrayList<>());
                while (pages.size() > 0 && !pageController.released) {
                    Page2 page = (Page2)pages.get(0);
                    String pageSection = page.name;
                    boolean sameSection = pageSection != null && pageSection.length() != 0 && sectionPage.name.equals(page.name);
                    if (!sameSection && page.pageNumber != sectionPage.pageNumber) {
                        break;
                    }
                    ((List)map.get(sectionIndex)).add(pages.remove(0));
                }
                ++sectionIndex;
            }
        }
        pageController.pagesByGroup = map;
        if (pageController.pdfRenderer != null) {
            // Page numbers run from 1 to getPageCount inclusive. Only the pages the renderer
            // reports are recorded, and each add holds pdfPages' own monitor.
            for (int pageNumber = 1; pageNumber <= pageController.document.getPageCount(); ++pageNumber) {
                if (pageController.pdfRenderer.hasPage(pageNumber)) {
                    synchronized (pageController.pdfPages) {
                        pageController.pdfPages.add(pageNumber);
                    }
                }
            }
        }
        // Subscribed only after pagesByGroup is in place, and loadVisiblePages follows at once.
        pageController.disposables.add(pageController.observePages());
        pageController.loadVisiblePages();
        // Pairs each page with the following one into a spread
        pageController.pageItems = new ArrayList<>();
        List<Page2> allPages = pageController.document.regionIndex.getPages(true);
        for (int i = 0; i < allPages.size(); ++i) {
            Page2 page = allPages.get(i);
            Page2 pairedPage = null;
            // Page 1 is never paired, so it forms a spread on its own. Example with 7 pages: [1],
            // [2,3], [4,5], [6,7].
            Page2 nextPage = page.pageNumber != 1 ? page.getNext() : null;
            // For a subscribed issue, the last page stays alone when its number equals the page
            // count and is even. This compares a page number with the list size, so it relies on
            // pages being numbered 1 to n.
            if (!pageController.document.isSubscribedIssue() || page.pageNumber != allPages.size() || page.pageNumber % 2 != 0) {
                pairedPage = nextPage;
            }
            PageSpread spread = new PageSpread();
            spread.leftPage = page;
            spread.rightPage = pairedPage;
            pageController.pageItems.add(spread);
            if (pairedPage != null) {
                // Skips the paired page, which assumes getNext returns the page at index i + 1.
                ++i;
            }
        }
        pageController.sectionItems = new ArrayList<>();
        for (Page2 sectionPage : pageController.document.regionIndex.getSections()) {
            // One item per section, carrying the page range the controller computes for that
            // section page.
            pageController.sectionItems.add(new SectionItem(sectionPage, pageController.getPageRange(sectionPage)));
        }
        this.sectionList.setAdapter(new SectionAdapter(ActivityUtils.findActivity(this.getContext()), this.controller){

            @Override
            public void onSectionClick(SectionHolder holder) {
                PageSliderView.this.onPageIndexChanged(holder.section.page.pageNumber);
                PageSliderView.this.activeList = PageSliderView.this.sectionList;
                PageSliderView.this.controller.setCurrentPage(holder.section.page);
                PageSliderView.this.scrollToCurrentPage(true, true);
            }
        });
        // Set last; hasContent stays false until both adapters are in place.
        this.pageList.setAdapter(this.createPageAdapter());
    }

    /**
     * Works out how many pixels the section list has scrolled from the holders' positions.
     * Horizontally, it adds the full width of each section scrolled off the left, plus the
     * distance the first partly visible one sits past the edge. Example: widths 100, 120, 80, with
     * the first off-screen and the second at left -30, give 100 + 30 = 130. Sections with no
     * holder count at full width.
     */
    private int getSectionScroll() {
        if (!this.hasContent()) {
            return 0;
        }
        SectionAdapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        LinearLayoutManager sectionListManager = (LinearLayoutManager)this.sectionList.getLayoutManager();
        int sectionWidth = NewsApi.dpToPx(20);
        float sectionSize = (float)this.sectionList.getMeasuredHeight() / 2.0f;
        float sectionPadding = 0.0f;
        for (int i = 0; i < sectionAdapter.getItemCount(); ++i) {
            RecyclerView.ViewHolder sectionHolder = this.sectionList.findViewHolderForLayoutPosition(i);
            if (sectionHolder != null) {
                // Orientation 0 is horizontal; the else path handles the phone's vertical list.
                if (sectionListManager.getOrientation() == 0) {
                    float sectionWidthLeft = sectionHolder.itemView.getRight() <= 0 ? (float)sectionAdapter.getSection(i).width : (float)Math.abs(sectionHolder.itemView.getLeft());
                    sectionPadding += sectionWidthLeft;
                    if (sectionHolder.itemView.getRight() >= 0) {
                        break;
                    }
                    continue;
                }
                // Vertically, the reference line is the list's middle. A section that starts at or
                // below it ends the sum.
                if ((float)sectionHolder.itemView.getTop() >= sectionSize) break;
                RectF currentSectionInView = new RectF(0.0f, (float)sectionHolder.itemView.getTop(), (float)sectionWidth, (float)sectionHolder.itemView.getBottom());
                // The band for section i ends at the middle and is as tall as that section's size.
                // A section crossing the band adds the overlap, or its size minus the overlap when
                // it starts above the band and is not the last section.
                RectF visibleRect = new RectF(0.0f, sectionSize - (float)sectionAdapter.getSection(i).width, (float)sectionWidth, sectionSize);
                if (currentSectionInView.intersect(visibleRect)) {
                    RectF intersection = new RectF(0.0f, Math.max(currentSectionInView.top, visibleRect.top), (float)sectionWidth, Math.min(currentSectionInView.bottom, visibleRect.bottom));
                    float sectionSize2 = currentSectionInView.top > visibleRect.top || i == sectionAdapter.getItemCount() - 1 ? intersection.height() : (float)sectionAdapter.getSection(i).width - intersection.height();
                    sectionPadding += sectionSize2;
                } else {
                    sectionPadding += (float)sectionAdapter.getSection(i).width;
                }
                if ((float)sectionHolder.itemView.getBottom() >= sectionSize) break;
                continue;
            }
            sectionPadding += (float)sectionAdapter.getSection(i).width;
        }
        // Clamped so callers never get a negative scroll.
        return Math.max(0, (int)sectionPadding);
    }

    private Page2 getCurrentPage() {
        return this.controller.resolveCurrentPage();
    }

    /**
     * Returns the horizontal scroll of the page strip without edge padding. Example: spread widths
     * 200 and 300, with item 1 first visible at left -50, give 200 + 50 = 250. At item 0 with
     * edgePadding 16 and left 10, the result is |10 - 16| = 6.
     */
    private int getPageViewScrollX() {
        if (!this.hasContent()) {
            return 0;
        }
        PageSliderAdapter pageAdapter = (PageSliderAdapter)this.pageList.getAdapter();
        int firstView = ((LinearLayoutManager)this.pageList.getLayoutManager()).findFirstVisibleItemPosition();
        int offset = 0;
        // When the list is empty, findFirstVisibleItemPosition returns -1, so this loop adds
        // nothing and the result is 0.
        for (int i = 0; i < firstView; ++i) {
            offset += pageAdapter.getItem(i).getWidth();
        }
        if (firstView >= 0) {
            RecyclerView.ViewHolder pageHolder = this.pageList.findViewHolderForAdapterPosition(firstView);
            if (pageHolder != null) {
                offset += Math.abs(pageHolder.itemView.getLeft());
                if (firstView == 0) {
                    if (pageHolder.itemView.getLeft() >= 0) {
                        offset = Math.abs(pageHolder.itemView.getLeft() - pageAdapter.getItem(0).edgePadding);
                    } else {
                        offset += pageAdapter.getItem(0).edgePadding;
                    }
                }
            }
        }
        return Math.max(0, offset);
    }

    /**
     * Returns the scrollable extent of the section list, used as the divisor of the scroll ratio.
     * Example: totalWidth 1000 and width 400 give 600. A width of 1200 gives -200, so the full
     * 1000 is returned instead. The vertical list always uses totalWidth.
     */
    private int getSectionContentSize() {
        SectionAdapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        int size = sectionAdapter.totalWidth;
        if (((LinearLayoutManager)this.sectionList.getLayoutManager()).getOrientation() == 0) {
            size -= this.sectionList.getWidth();
        }
        if (size <= 0) {
            return sectionAdapter.totalWidth;
        }
        return size;
    }

    private int getPagesWidth() {
        int result = this.pageList.getWidth();
        // Before the first layout the width is 0, so the display width stands in for it.
        if (result <= 0) {
            result = NewsApi.getDisplaySize(this.getContext()).x;
        }
        return result;
    }

    public static void syncPagesToSection(PageSliderView v) {
        if (v.sectionList == v.activeList && v.hasContent()) {
            PageSliderAdapter pageAdapter = (PageSliderAdapter)v.pageList.getAdapter();
            // The scroll ratio is the pages' scrollable width over the sections' scrollable
            // extent. Example: 3000 total minus a 1000 viewport, over 500, gives 4. A section
            // scroll of 125 then maps to a page scroll of 500.
            float toPagesScrollRatio = 1.0f * (float)(pageAdapter.totalWidth - v.getPagesWidth()) / (float)v.getSectionContentSize();
            int pageScrollX = (int)((float)v.getSectionScroll() * toPagesScrollRatio);
            int offset = 0;
            for (int i = 0; i < pageAdapter.getItemCount(); ++i) {
                PageSpread page = pageAdapter.getItem(i);
                offset += page.getWidth();
                // Finds the first spread whose end reaches the target. With widths 400 and 400 and
                // a target of 500, spread 1 ends at 800, so the offset is 800 - 400 - 500 = -100
                // px.
                if (offset < Math.abs(pageScrollX)) continue;
                LinearLayoutManager pageListManager = (LinearLayoutManager)v.pageList.getLayoutManager();
                pageListManager.scrollToPositionWithOffset(i, offset - page.getWidth() - pageScrollX);
                break;
            }
            // Posted so the title is placed after the layout this scroll triggers.
            v.post(() -> v.updateSectionTitle());
        }
    }

    public static void scrollSectionList(PageSliderView v, boolean scrollToLeft) {
        LinearLayoutManager sectionLayoutManager = (LinearLayoutManager)v.sectionList.getLayoutManager();
        // Moves one item past the completely visible edge, and scrollToPosition brings that item
        // into view.
        int firstVisible = sectionLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = sectionLayoutManager.findLastCompletelyVisibleItemPosition();
        if (scrollToLeft) {
            sectionLayoutManager.scrollToPosition(firstVisible - 1);
        } else {
            sectionLayoutManager.scrollToPosition(lastVisible + 1);
        }
    }

    public boolean isTabletMode() {
        return NewsApi.isLargeScreen();
    }

    public void onPageIndexChanged(int index) {
        // Each call posts its own PageIndexRunnable 200 ms later; earlier posts are not removed
        // here.
        this.handler.postDelayed(new PageIndexRunnable(this, index), 200L);
    }

    public final void syncSectionToPages() {
        if (this.pageList == this.activeList) {
            if (!this.hasContent()) {
                return;
            }
            PageSliderAdapter pageAdapter = (PageSliderAdapter)this.pageList.getAdapter();
            // The inverse of the mapping in syncPagesToSection: the page scroll is divided by the
            // same ratio. Example: a page scroll of 500 with ratio 4 places section item 0 at
            // -125.
            int sectionScrollX = (int)((float)this.getPageViewScrollX() / (1.0f * (float)(pageAdapter.totalWidth - this.getPagesWidth()) / (float)this.getSectionContentSize()));
            LinearLayoutManager sectionScrollManager = (LinearLayoutManager)this.sectionList.getLayoutManager();
            sectionScrollManager.scrollToPositionWithOffset(0, - sectionScrollX);
        }
        // Runs whichever list is active, so the floating title follows both kinds of scroll.
        this.updateSectionTitle();
    }

    public void cancelLoading() {
        this.getPageSliderController().loadDisposables.clear();
    }

    public void refreshController() {
        PageSliderController pageController = this.getPageSliderController();
        pageController.loadVisiblePages();
    }

    public final void recycleSectionViews() {
        // Only the phone's vertical list is restyled. Each attached child's holder gets
        // updateAppearance, and children that have no holder are skipped.
        if (!this.isTabletMode()) {
            for (int i = 0; i < this.sectionList.getChildCount(); ++i) {
                RecyclerView recyclerView = this.sectionList;
                View view = recyclerView.findContainingItemView(recyclerView.getChildAt(i));
                SectionHolder holder = (SectionHolder)(view == null ? null : recyclerView.getChildViewHolder(view));
                if (holder == null) continue;
                holder.updateAppearance();
            }
        }
    }

    public void resetToPages() {
        // Making pageList active first is what lets syncSectionToPages move the section list.
        this.activeList = this.pageList;
        this.syncSectionToPages();
    }

    /**
     * Restores the previous holder's three labels to full opacity, then hides the given holder's
     * double label. Its left or right label is hidden only when page equals that side's page.
     * Calling it with nulls just clears the highlight.
     */
    public final void highlightSection(PageViewHolder p, Page2 page) {
        if (this.selectedHolder != null) {
            PageViewHolder prevHolder = this.selectedHolder.get();
            if (prevHolder != null) {
                prevHolder.sectionLeftText.setAlpha(1.0f);
                prevHolder.sectionRightText.setAlpha(1.0f);
                prevHolder.doubleSectionText.setAlpha(1.0f);
            }
            this.selectedHolder = null;
        }
        if (p != null) {
            this.selectedHolder = new WeakReference<PageViewHolder>(p);
            p.doubleSectionText.setAlpha(0.0f);
            if (page != null && page.equals(p.item.leftPage)) {
                p.sectionLeftText.setAlpha(0.0f);
            } else {
                p.sectionLeftText.setAlpha(1.0f);
            }
            if (page != null && page.equals(p.item.rightPage)) {
                p.sectionRightText.setAlpha(0.0f);
            } else {
                p.sectionRightText.setAlpha(1.0f);
            }
        }
    }

    /**
     * Subclasses can return another layout; it must contain the ids the constructor looks up
     * without null checks.
     */
    public int getLayout() {
        return R.layout.page_slider;
    }

    @Override
    public void onAttachedToWindow() {
        this.getContext().registerComponentCallbacks(this.configCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        this.getContext().unregisterComponentCallbacks(this.configCallbacks);
        PageSliderController pageController = this.controller;
        // released stops any grouping loop in setDocument that is still running.
        pageController.released = true;
        pageController.loadDisposables.clear();
        pageController.disposables.clear();
        IoUtils.close(pageController.zipFile);
        pageController.zipFile = null;
        PdfPageRenderer renderer = pageController.pdfRenderer;
        if (renderer != null) {
            renderer.close();
        }
        pageController.pdfRenderer = null;
        this.activeList = null;
        // With both adapters cleared, hasContent is false, so the sync, scroll and show methods
        // all return early.
        this.sectionList.setAdapter(null);
        this.pageList.setAdapter(null);
        this.selectedHolder = null;
        this.detached = true;
        this.visibilityListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * Showing needs content, a resolvable current page, an attached view and a document; hiding
     * only needs content. Otherwise the controller is marked invisible and loads are cancelled,
     * but the view's own visibility is left unchanged.
     */
    public void setSliderVisible(boolean visible) {
        if (this.hasContent() && (!visible || this.getCurrentPage() != null) && !this.detached && this.controller.document != null) {
            this.controller.visible = visible;
            // Pending loads are always cancelled, and loading restarts only when the slider
            // becomes visible.
            this.controller.loadDisposables.clear();
            if (this.controller.visible) {
                this.controller.loadVisiblePages();
            }
            VisibilityListener listener = this.visibilityListener;
            if (listener != null) {
                // The listener hears the new state before showSlider runs and before the view's
                // visibility changes.
                listener.onVisibilityChanged(visible);
            }
            if (visible) {
                this.showSlider();
            }
            this.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        this.controller.visible = false;
        this.controller.loadDisposables.clear();
        if (this.controller.visible) {
            this.controller.loadVisiblePages();
        }
    }

    public void showSlider() {
        SectionAdapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        if (sectionAdapter != null && sectionAdapter.getItemCount() > 0) {
            // Sections are measured again so the size-based sync maths uses current widths.
            sectionAdapter.measureSections();
        }
        this.activeList = this.pageList;
        this.controller.setCurrentPage(null);
        this.updateSectionTitle();
        this.scrollToCurrentPage(false, true);
        // DelayedSyncRunnable runs 100 ms later, while resetToPages is posted for the next
        // message. Both follow the immediate title update and scroll.
        this.postDelayed(new DelayedSyncRunnable(this), 100L);
        this.post(this::resetToPages);
    }

    public final void updateSectionTitle() {
        // The floating title is used only on large screens.
        if (!this.isTabletMode()) {
            return;
        }
        this.highlightSection(null, null);
        SectionAdapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter)this.pageList.getAdapter();
        if (sectionAdapter == null || pageAdapter == null) {
            return;
        }
        LinearLayoutManager pageListManager = (LinearLayoutManager)this.pageList.getLayoutManager();
        MyLibraryItem doc = this.controller.document;
        int padding = NewsApi.dpToPx(15);
        // For a subscribed issue the reference spread is the last visible one; otherwise it is the
        // first.
        int firstVisibleItemIdx = doc.isSubscribedIssue() ? pageListManager.findLastVisibleItemPosition() : pageListManager.findFirstVisibleItemPosition();
        if (firstVisibleItemIdx == -1) {
            return;
        }
        PageViewHolder firstVisibleItem = (PageViewHolder)this.pageList.findViewHolderForAdapterPosition(firstVisibleItemIdx);
        if (firstVisibleItem == null) {
            return;
        }
        PageSpread spread = pageAdapter.getItem(firstVisibleItemIdx);
        PageSliderPageView visiblePage = firstVisibleItem.leftPage;
        if (doc.isSubscribedIssue()) {
            // Subscribed: the right page becomes the reference once the spread's right edge is
            // within its right image width plus the list width plus 15 dp.
            if (firstVisibleItem.rightPage.page != null && firstVisibleItem.itemView.getRight() <= firstVisibleItem.rightPage.getImageWidth() + this.pageList.getMeasuredWidth() + padding) {
                visiblePage = firstVisibleItem.rightPage;
            }
        } else if (firstVisibleItem.rightPage.page != null && firstVisibleItem.itemView.getLeft() < - (spread.leftWidth + padding)) {
            visiblePage = firstVisibleItem.rightPage;
        }
        Page2 visibleSection = visiblePage.page;
        this.highlightSection(firstVisibleItem, visibleSection);
        // The text is rebound and measured only when the section name changes. When both pages of
        // that section's first spread share the name, the title may span both widths.
        if (!this.sectionTitle.getText().equals(visibleSection.name)) {
            PageViewHolder.bindSectionText(visibleSection, this.sectionTitle);
            int indexOfSection = pageAdapter.indexOfPage(this.controller.findSection(visibleSection).page);
            if (indexOfSection != -1) {
                PageSpread visibleSectionSpread = pageAdapter.getItem(indexOfSection);
                Page2 leftSection = visibleSectionSpread.leftPage;
                Page2 rightSection = visibleSectionSpread.rightPage;
                if (leftSection != null && rightSection != null && leftSection.name.equals(rightSection.name)) {
                    this.sectionTitle.setMaxWidth(visibleSectionSpread.leftWidth + visibleSectionSpread.rightWidth);
                } else if (visibleSectionSpread.leftPage != null && visibleSectionSpread.leftPage.name.equals(visibleSection.name)) {
                    this.sectionTitle.setMaxWidth(visibleSectionSpread.leftWidth);
                } else if (visibleSectionSpread.rightPage != null && visibleSectionSpread.rightPage.name.equals(visibleSection.name)) {
                    this.sectionTitle.setMaxWidth(visibleSectionSpread.rightWidth);
                }
            }
            // Both measure specs are 0, meaning UNSPECIFIED, so the measured width is bounded only
            // by the max width set above.
            this.sectionTitle.measure(0, 0);
        }
        int pagesWidth = this.getPagesWidth();
        int newLeft;
        if (doc.isSubscribedIssue()) {
            int spreadSectionWidth = firstVisibleItem.itemView.getRight() - this.sectionTitle.getMeasuredWidth() - padding;
            newLeft = Math.min(pagesWidth - this.sectionTitle.getMeasuredWidth(), spreadSectionWidth);
            if (visibleSection.getNext() != null && visibleSection.getNext().name.equals(visibleSection.name)) {
                newLeft = pagesWidth - this.sectionTitle.getMeasuredWidth();
            }
        } else {
            int spreadLeft = firstVisibleItem.itemView.getLeft() + padding;
            int pageLeft = visiblePage.getLeft() + spreadLeft;
            // Non-subscribed: the title follows the visible page's left edge. It is pinned at 0
            // when the previous page belongs to the same section, and it never goes negative.
            newLeft = Math.max(0, visibleSection.getPrevious() != null && visibleSection.getPrevious().name.equals(visibleSection.name) ? 0 : pageLeft);
        }
        // The neighbour in reading order. When both pages of the reference spread share a name and
        // that neighbour is in the spread, it steps one page further.
        Page2 nextPageSection = doc.isSubscribedIssue() ? visibleSection.getPrevious() : visibleSection.getNext();
        if (nextPageSection != null && firstVisibleItem.item.leftPage != null && firstVisibleItem.item.rightPage != null && firstVisibleItem.item.leftPage.name.equals(firstVisibleItem.item.rightPage.name) && (nextPageSection == firstVisibleItem.item.leftPage || nextPageSection == firstVisibleItem.item.rightPage)) {
            nextPageSection = doc.isSubscribedIssue() ? nextPageSection.getPrevious() : nextPageSection.getNext();
        }
        // Pushes the title aside so it does not overlap the next section's start
        if (nextPageSection != null && !nextPageSection.name.equals(visibleSection.name)) {
            int nextSectionIdx = pageAdapter.indexOfPage(nextPageSection);
            if (nextSectionIdx != -1) {
                PageViewHolder nextSectionPage = (PageViewHolder)this.pageList.findViewHolderForAdapterPosition(nextSectionIdx);
                if (nextSectionPage != null) {
                    if (doc.isSubscribedIssue()) {
                        int prevPageRight = nextSectionPage.itemView.getRight() - padding;
                        if (nextPageSection.equals(nextSectionPage.leftPage.page) && nextSectionPage.rightPage.page != null) {
                            prevPageRight -= nextSectionPage.rightPage.getWidth();
                        }
                        if (this.sectionPadding + prevPageRight > this.pageList.getMeasuredWidth() - this.sectionTitle.getMeasuredWidth()) {
                            newLeft = prevPageRight + this.sectionPadding;
                        }
                    } else {
                        int nextSectionLeft = nextSectionPage.itemView.getLeft() + padding;
                        if (nextPageSection.equals(nextSectionPage.rightPage.page)) {
                            nextSectionLeft += nextSectionPage.rightPage.getLeft();
                        }
                        int titleWidth = this.sectionTitle.getMeasuredWidth() + this.sectionPadding;
                        // Example: a 200 px title plus a 10 px gap, with the next section starting
                        // at 150, gives newLeft = 150 - 210 = -60.
                        if (titleWidth > nextSectionLeft) {
                            newLeft = nextSectionLeft - titleWidth;
                        }
                    }
                }
            }
        }
        this.sectionTitle.setTranslationX((float)newLeft);
        // A section named only by its page number gets an empty title. Because the text then
        // differs from the name, the next call rebinds it.
        if (String.valueOf(visibleSection.pageNumber).equals(visibleSection.name)) {
            this.sectionTitle.setText("");
        }
    }

    public void scrollToCurrentPage(boolean invertSectionSync, boolean scrollPage) {
        if (!this.hasContent()) {
            return;
        }
        RecyclerView.Adapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter)this.pageList.getAdapter();
        // Both adapters are rebound on every call, even when no scroll follows.
        sectionAdapter.notifyDataSetChanged();
        pageAdapter.notifyDataSetChanged();
        if (scrollPage) {
            int indexToScroll = pageAdapter.indexOfPage(this.getCurrentPage());
            if (indexToScroll != -1) {
                PageSpread spreadToScroll = pageAdapter.getItem(indexToScroll);
                LinearLayoutManager pageListManager = (LinearLayoutManager)this.pageList.getLayoutManager();
                int firstVisible = pageListManager.findFirstCompletelyVisibleItemPosition();
                int lastVisible = pageListManager.findLastCompletelyVisibleItemPosition();
                // Scrolls only when the target spread is not completely visible.
                if (indexToScroll < firstVisible || indexToScroll > lastVisible) {
                    // Places the seam between the spread's pages at the centre. Example: a 1000 px
                    // viewport and leftWidth 300 give an offset of 200, so the seam lands at 500.
                    int offsetX = (int)((float)this.getPagesWidth() / 2.0f) - spreadToScroll.leftWidth;
                    // A null activeList stops both sync directions while this programmatic scroll
                    // runs; ScrollSettledRunnable is posted after it.
                    this.activeList = invertSectionSync ? null : this.pageList;
                    ((LinearLayoutManager)this.pageList.getLayoutManager()).scrollToPositionWithOffset(indexToScroll, offsetX);
                    this.post(new ScrollSettledRunnable(this));
                }
            }
        }
    }

    public final boolean hasContent() {
        SectionAdapter sectionAdapter = (SectionAdapter)this.sectionList.getAdapter();
        PageSliderAdapter pageAdapter = (PageSliderAdapter)this.pageList.getAdapter();
        // True only when both adapters are set and each has at least one item.
        return sectionAdapter != null && pageAdapter != null && sectionAdapter.getItemCount() > 0 && pageAdapter.getItemCount() > 0;
    }

    public PageSliderController getPageSliderController() {
        return this.controller;
    }

    public int getPagesHeight() {
        int imageHeight = this.showThumbnails ? PageSliderPageView.getImageHeight() : 0;
        // 50 dp for the controls, plus the thumbnail image height when thumbnails are shown.
        return NewsApi.dpToPx(50) + imageHeight;
    }

    /** The slider's controller, which posts ready thumbnails back to this view's page list. */
    public static class SliderController extends PageSliderController {
        /**
         * The slider this controller belongs to, fixed at construction.
         */
        public final PageSliderView owner;

        public SliderController(PageSliderView owner) {
            this.owner = owner;
        }
    }

    public static interface VisibilityListener {
        /**
         * Called by setSliderVisible with the new state before the view's visibility is applied.
         */
        public void onVisibilityChanged(boolean visible);

        public void onPageScrolled(int page);
    }

}
