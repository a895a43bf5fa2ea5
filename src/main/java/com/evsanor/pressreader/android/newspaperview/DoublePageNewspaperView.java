/*
 * Shows an issue two pages at a time. setCurrentPage snaps a page to the start of its spread,
 * loads that spread into spreadBox and loads the neighbouring spreads into prevSpreadBox and
 * nextSpreadBox. scrollToSibling rotates the three boxes once a drag passes a third of the view
 * width, and relayout then resets the scale and offsets. Taps and touches become page-local
 * coordinates by removing the centering offset and, for the right slot, the left page's width.
 * Each SpreadBox holds two render states sized by pageWidth, where a blank slot borrows its
 * partner's width.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.lang.ref.WeakReference;

import app.di.ServiceLocator;
import app.features.NewsApi;
import app.issue.parse.Page2;
import app.reader.common.core.model.analytics.tracking.reading.map.ReadingMapData;
import app.reader.common.core.pageview.DisplayBox;
import app.reader.common.core.pageview.PageRenderState;

/**
 * Page view in double-page mode: the current spread (an even page and the odd page after it; the
 * first page stands alone) in spreadBox, with the spreads before and after it beside it.
 */
public class DoublePageNewspaperView extends BaseRenderView {
    /**
     * Only spreadBox is zoomed and drawn in high resolution; the two siblings are drawn at their
     * own fit scale and are replaced as a whole rather than reloaded.
     */
    public SpreadBox spreadBox;
    public SpreadBox nextSpreadBox;
    public SpreadBox prevSpreadBox;

    public DoublePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors();
    }

    @Override
    public void initDetectors() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                stopFling();
                if (!canZoomIn()) {
                    resetZoom();
                    return false;
                }
                // The y is moved into spread coordinates by removing padding and the vertical
                // centering gap; when zoom is at its limit a double tap resets it instead.
                return zoomAt(spreadBox, fitWidth, null, e.getX(), e.getY() - getPaddingTop() - getPageTopOffset(currentPage, scale), null);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null) {
                    return false;
                }
                // The tap position is taken relative to the spread's top-left corner, which
                // offsetX and the centering gap shift on screen.
                float left = e.getX() - offsetX;
                float top = e.getY() - getPaddingTop() - offsetY - getPageTopOffset(currentPage, scale);
                PageRenderState state = spreadBox.stateAt(left);
                // A tap on the right slot becomes page-local by subtracting the left page's width;
                // a left page 600 px wide turns x = 750 into 150.
                if (state == spreadBox.states[1]) {
                    left -= spreadBox.pageWidth(0, scale);
                }
                return onTapPage(state, left, top, true, true);
            }
        });
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    @Override
    public void initBoxes() {
        spreadBox = new SpreadBox();
        nextSpreadBox = new SpreadBox();
        prevSpreadBox = new SpreadBox();
    }

    @Override
    public boolean isDoublePageMode() {
        return true;
    }

    /** The left page of the spread that holds the page: the page itself when even or the first. */
    public Page2 spreadStart(Page2 page) {
        // Example: odd page 5 with a previous page gives page 4; page 4 gives itself; an odd page
        // with no previous page also gives itself.
        if (page == null || page.isFirstPage() || page.pageNumber % 2 == 0 || page.getPrevious() == null) {
            return page;
        }
        return page.getPrevious();
    }

    /** The page after the spread that starts with the page. */
    public Page2 spreadEnd(Page2 start) {
        if (start == null) {
            return null;
        }
        // A first or last page forms a spread of its own, so it is returned unchanged and
        // loadSpread pairs it with a blank page; otherwise the spread's second page is returned,
        // so 4 gives 5.
        if (start.isFirstPage() || start.isLastPage()) {
            return start;
        }
        return start.getNext();
    }

    @Override
    public void updateNextSibling(boolean cancelActive) {
        Page2 end = spreadEnd(currentPage);
        nextSpreadBox = new SpreadBox();
        // The next spread starts after the current spread's second page: for spread 4-5 it loads
        // from 6; at the last page nextSpreadBox stays empty with zero width.
        if (end != null && !end.isLastPage()) {
            nextSpreadBox.loadSpread(end.getNext(), cancelActive);
        }
    }

    @Override
    public void updatePrevSibling(boolean cancelActive) {
        prevSpreadBox = new SpreadBox();
        if (currentPage != null && !currentPage.isFirstPage()) {
            // The previous spread is found from the page before the current start: for spread 4-5,
            // page 3 snaps to 2, giving spread 2-3.
            prevSpreadBox.loadSpread(spreadStart(currentPage.getPrevious()), cancelActive);
        }
    }

    @Override
    public void saveFitWidth(boolean fitWidth) {
        // The choice is stored per publication under a key built from the newspaper's cid, the
        // same key isFitWidth reads.
        ServiceLocator.getInstance().getSettings().preferences.edit()
                .putBoolean(String.format("Newspaperview_fitwidth_double_%s", currentPage.issue.getNewspaper().getCid()), fitWidth)
                .apply();
    }

    /**
     * Without a current page, or before anything is saved, height-fitting is used.
     */
    public boolean isFitWidth() {
        return currentPage != null
                && ServiceLocator.getInstance().getSettings().preferences.getBoolean(String.format("Newspaperview_fitwidth_double_%s", currentPage.issue.getNewspaper().getCid()), false);
    }

    @Override
    public boolean scrollToSibling() {
        if (busy) {
            return false;
        }
        // A spread changes only after a drag has moved its edge more than a third of the view past
        // its resting offset, in the fling's direction: 300 px on a 900 px wide view.
        float threshold = getViewWidth() / 3f;
        if (offsetX > spreadBox.getCurrentOffset() + threshold && scrollVelocity > 0 && prevSpreadBox.getCurrentWidth() > 0) {
            // The boxes rotate rather than reload: the far sibling is recycled, the current spread
            // becomes the next one, and only a new previous spread is loaded.
            nextSpreadBox.recycle();
            nextSpreadBox = spreadBox;
            spreadBox = prevSpreadBox;
            // The left slot holds a blank page in the first spread (or, right-to-left, in a
            // last-page spread), so the page is taken from the right slot there.
            currentPage = spreadStart(spreadBox.states[0].page.isPlaceholder() ? spreadBox.states[1].page : spreadBox.states[0].page);
            updatePrevSibling(false);
            relayout();
            return true;
        }
        float right = offsetX + spreadBox.getCurrentWidth();
        if (right < getViewWidth() - spreadBox.getCurrentOffset() - threshold && scrollVelocity < 0 && nextSpreadBox.getCurrentWidth() > 0) {
            prevSpreadBox.recycle();
            prevSpreadBox = spreadBox;
            spreadBox = nextSpreadBox;
            currentPage = spreadStart(spreadBox.states[0].page.isPlaceholder() ? spreadBox.states[1].page : spreadBox.states[0].page);
            updateNextSibling(false);
            relayout();
            return true;
        }
        // With no sibling on a side and the spread dragged past its resting offset, the edge
        // callbacks run instead of a page change.
        if (currentPage != null && prevSpreadBox.getCurrentWidth() == 0 && offsetX > spreadBox.getCurrentOffset()) {
            onReachedLeftEdge();
        } else if (currentPage != null && nextSpreadBox.getCurrentWidth() == 0 && right < getViewWidth() - spreadBox.getCurrentOffset()) {
            onReachedRightEdge();
        }
        return false;
    }

    public void relayout() {
        // Each change of spread drops any zoom: scale returns to the stored fit mode, the spread
        // is centred horizontally and scrolled to its top.
        fitWidth = isFitWidth();
        scale = spreadBox.getScale(fitWidth);
        offsetX = spreadBox.getCurrentOffset();
        offsetY = 0;
        spreadBox.postRenderState();
        postInvalidate();
        if (getListener() != null) {
            getListener().onPageChanged(currentPage);
        }
    }

    @Override
    public void setCurrentPage(Page2 page, boolean forceRender) {
        if (page == null) {
            return;
        }
        // Cleared so a highlight from the old spread is not drawn on the new one.
        focusedArticle = null;
        // Any page of a spread opens the whole spread from its start; the same refresh flag goes
        // to all three boxes.
        currentPage = spreadStart(page);
        spreadBox.loadSpread(currentPage, forceRender);
        updateNextSibling(forceRender);
        updatePrevSibling(forceRender);
        relayout();
    }

    @Override
    public DisplayBox getDisplayBox() {
        return spreadBox;
    }

    @Override
    public DisplayBox getPageDisplayView() {
        return spreadBox;
    }

    @Override
    public DisplayBox getSiblingBoxNext() {
        return nextSpreadBox;
    }

    @Override
    public DisplayBox getSiblingBoxPrev() {
        return prevSpreadBox;
    }

    @Override
    public ReadingMapData[] getRenderViewReadingMapData() {
        // One entry per slot; a slot with a blank or no page stays null, so for the first spread
        // only one entry is set.
        ReadingMapData[] data = new ReadingMapData[2];
        float width = spreadBox.getCurrentWidth();
        float height = spreadBox.getCurrentHeight();
        for (int i = 0; i < 2; i++) {
            Page2 page = spreadBox.states[i].page;
            if (page != null && !page.isPlaceholder() && width > 0 && height > 0) {
                // Both entries share the spread-wide window: an offsetX of -200 on a 2000 px wide
                // spread puts the left edge at 0.1 of the width. Then come scale times 100 over
                // density, and scale relative to the current fit scale.
                data[i] = new ReadingMapData(-offsetX / width, -offsetY / height, getViewWidth() / width, getViewHeight() / height,
                        scale * 100 / NewsApi.density, scale / spreadBox.getScale(fitWidth), 2, page.pageNumber);
            }
        }
        return data;
    }

    @Override
    public void dispatchTouch(MotionEvent event) {
        if (currentPage != null && isGestureEnabled() && isShown() && isReady() && getListener() != null) {
            float x = event.getX() - offsetX;
            // This is the same conversion as a single tap; dividing by scale below gives unscaled
            // page coordinates, and a slot without a page reports the current page.
            float y = event.getY() - getPaddingTop() - offsetY - getPageTopOffset(currentPage, scale);
            PageRenderState state = spreadBox.stateAt(x);
            if (state == spreadBox.states[1]) {
                x -= spreadBox.pageWidth(0, scale);
            }
            onPageTouch(event, state.page != null ? state.page : currentPage, x / scale, y / scale);
        }
    }

    @Override
    public boolean canSwipePages() {
        return true;
    }

    @Override
    public float getPageTopOffset(Page2 page, float scale) {
        // Vertical centering gap that depends only on the spread: an 800 px tall spread in a 1000
        // px view sits 100 px down, and a spread taller than the view gets 0.
        float free = getViewHeight() - spreadBox.getScaledHeight(scale);
        return free > 0 ? free / 2 : 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        getNewspaperRenderView().clearCache();
        if (currentPage == null) {
            return;
        }
        float top = getPageTopOffset(currentPage, scale);
        // The current spread uses the view's scale and offsets in high resolution; the siblings
        // below use their fit scale.
        spreadBox.drawSpread(canvas, offsetX, offsetY + getPaddingTop() + top, scale, true);
        if (highlightArticle && focusedArticle != null && focusedArticle.page != null) {
            for (int i = 0; i < 2; i++) {
                if (spreadBox.states[i].page == focusedArticle.page) {
                    // The highlight goes on the slot holding the article's page, shifted by the
                    // left page's width for the right slot.
                    drawHighlight(canvas, offsetX + (i == 0 ? 0 : spreadBox.pageWidth(0, scale)), offsetY + getPaddingTop() + top, scale);
                }
            }
        }
        // An empty sibling, beside the first or last spread, has zero width and is skipped.
        if (nextSpreadBox.getCurrentWidth() > 0) {
            float s = nextSpreadBox.getScale(fitWidth);
            nextSpreadBox.drawSpread(canvas, getSiblingNextX(), getPaddingTop() + Math.max(0, (getViewHeight() - nextSpreadBox.getScaledHeight(s)) / 2f), s, false);
        }
        if (prevSpreadBox.getCurrentWidth() > 0) {
            float s = prevSpreadBox.getScale(fitWidth);
            prevSpreadBox.drawSpread(canvas, getSiblingPrevX(), getPaddingTop() + Math.max(0, (getViewHeight() - prevSpreadBox.getScaledHeight(s)) / 2f), s, false);
        }
        // The base drawing runs last, so it lands on top of the spreads.
        super.onDraw(canvas);
    }

    /** Two pages side by side; the first page, and a last even page, stand beside a blank one. */
    public class SpreadBox implements DisplayBox {
        /**
         * Slot 0 is drawn on the left and slot 1 on the right; both always exist, and an empty
         * slot holds a null or blank page.
         */
        public final PageRenderState[] states = {createRenderState(), createRenderState()};
        public float fitWidthScale;
        public float fitHeightScale;

        void loadSpread(Page2 start, boolean refresh) {
            Page2 left = start;
            Page2 right = spreadEnd(start);
            // The first page goes on the right beside a blank left slot; a one-page spread at the
            // end keeps its page on the left with a blank right slot.
            if (start != null && start.isFirstPage()) {
                left = blankPage(start);
            } else if (start != null && start == right) {
                right = blankPage(start);
            }
            // Right-to-left issues mirror the spread, so the blank side flips too.
            if (rightToLeft) {
                Page2 swap = left;
                left = right;
                right = swap;
            }
            Page2[] pages = {left, right};
            for (int i = 0; i < 2; i++) {
                PageRenderState state = states[i];
                // A page already in its slot keeps its render state unless refresh is asked for.
                if (refresh || state.page != pages[i]) {
                    state.setPage(pages[i]);
                }
            }
            // Scales are computed before the render requests, which ask for the fit scale of the
            // current mode.
            computeScales();
            Rect displayRect = getDisplayRect(new Rect(0, 0, getViewWidth(), getViewHeight()));
            for (PageRenderState state : states) {
                if (state.page != null && !state.page.isPlaceholder()) {
                    // Blank and missing slots get no render request.
                    state.submit(new RenderRequest(state.page.pageNumber, displayRect, getScale(fitWidth)));
                }
            }
        }

        Page2 blankPage(Page2 beside) {
            // The blank page carries only its partner's issue and the placeholder flag, which
            // drawing, sizing and getVisiblePages check.
            Page2 blank = new Page2(0);
            blank.placeholder = true;
            blank.issue = beside.issue;
            return blank;
        }

        /** The shown pages, without the blank one. */
        @Override public app.news.core.main.pdf.PageBox[] getVisiblePages() {
            java.util.List<PageRenderState> shown = new java.util.ArrayList<>();
            for (PageRenderState state : states) {
                if (state.page != null && !state.page.isPlaceholder()) {
                    shown.add(state);
                }
            }
            return shown.toArray(new PageRenderState[0]);
        }

        /** The width of page i; a blank page takes its partner's. */
        public int pageWidth(int i, float scale) {
            // In the first spread the blank left slot reports the first page's width, so a 600 px
            // page gives a 1200 px spread with the page where a right page would sit. Two empty
            // slots give 0.
            Page2 page = states[i].page;
            if (page == null || page.block == null || page.isPlaceholder()) {
                page = states[1 - i].page;
            }
            return page == null || page.block == null || page.isPlaceholder() ? 0 : (int) (page.block.width * scale);
        }

        public PageRenderState stateAt(float x) {
            // Uses the view's current scale, so x must be a screen distance from the spread's left
            // edge.
            return x < pageWidth(0, scale) ? states[0] : states[1];
        }

        public void drawSpread(Canvas canvas, float x, float y, float scale, boolean highRes) {
            for (int i = 0; i < 2; i++) {
                PageRenderState state = states[i];
                if (state.page == null || state.page.isPlaceholder()) {
                    continue;
                }
                // Blank slots are not drawn but still take room, since the right page's x comes
                // from pageWidth(0).
                float pageX = x + (i == 0 ? 0 : pageWidth(0, scale));
                state.draw(canvas, scale, pageX, y, highRes);
                // A page label is drawn only while a scope is set and the page lies in it.
                if (scope != null && state.isInScope(scope)) {
                    getNewspaperRenderView().drawLabel(state.page.pageNumber, pageX + pageWidth(i, scale) / 2f, state.getBaseY(), state.getScopeY(scope));
                }
                state.drawOutline(canvas, pageX, y, state.scaledHeight(scale), state.scaledHeight(scale), true);
            }
        }

        void recycle() {
            for (PageRenderState state : states) {
                state.recycle();
            }
        }

        @Override public float getFitWidthScale() {
            return fitWidthScale;
        }

        @Override public float getFitHeightScale() {
            return fitHeightScale;
        }

        @Override public void computeScales() {
            int width = getScaledWidth(1);
            int height = getScaledHeight(1);
            // Fit scales come from the unscaled spread size: a 1200x900 spread in a 1000x800 view
            // gives about 0.83 for width and 0.89 for height. The height fit is then capped at
            // 0.83, so fitting never makes the spread wider than the view. With no sizes yet both
            // are 0.
            fitWidthScale = width > 0 ? getViewWidth() / (float) width : 0;
            fitHeightScale = height > 0 ? getViewHeight() / (float) height : 0;
            if (fitHeightScale > fitWidthScale) {
                fitHeightScale = fitWidthScale;
            }
        }

        @Override public float getScale(boolean fitWidth) {
            return fitWidth ? fitWidthScale : fitHeightScale;
        }

        @Override public boolean exceedsFitWidth(float scale) {
            // Zero scales count as not zoomed, so this is false before sizes are known.
            return scale != 0 && fitWidthScale != 0 && scale > fitWidthScale;
        }

        @Override public int getScaledWidth(float scale) {
            return pageWidth(0, scale) + pageWidth(1, scale);
        }

        @Override public int getScaledHeight(float scale) {
            // The spread is as tall as its taller page.
            return Math.max(states[0].scaledHeight(scale), states[1].scaledHeight(scale));
        }

        @Override public int getCurrentWidth() {
            return getScaledWidth(DoublePageNewspaperView.this.scale);
        }

        @Override public int getCurrentHeight() {
            return getScaledHeight(DoublePageNewspaperView.this.scale);
        }

        @Override public int getCenterOffset(float scale) {
            // Centres the spread when it fits, so a 1000 px view and an 800 px spread give 100;
            // once zoomed past fit width the offset is 0 and panning takes over.
            return exceedsFitWidth(scale) ? 0 : (getViewWidth() - getScaledWidth(scale)) / 2;
        }

        @Override public int getCurrentOffset() {
            return getCenterOffset(DoublePageNewspaperView.this.scale);
        }

        @Override public boolean usesFitWidth() {
            return fitWidth;
        }

        @Override public boolean acceptsTouch(float x, float y) {
            // Only the horizontal extent is checked; x is relative to the spread's left edge.
            return x >= 0 && x <= getCurrentWidth();
        }

        @Override public boolean isFirstPage() {
            // A blank left slot marks the first spread, and a blank right slot the last, so both
            // report true for spreads padded with a blank page.
            return states[0].page != null && (states[0].page.isPlaceholder() || states[0].page.isFirstPage());
        }

        @Override public boolean isLastPage() {
            return states[1].page != null && (states[1].page.isPlaceholder() || states[1].page.isLastPage());
        }

        @Override public PageRenderState[] getRenderStates() {
            return states;
        }

        @Override public void postRenderState() {
            for (PageRenderState state : states) {
                // Each state is posted with only a weak reference to this view, so the event does
                // not keep the view from being collected.
                eventBus.post(state.wrapRef(new WeakReference<BaseRenderView>(DoublePageNewspaperView.this)));
            }
        }

        @Override public void release() {
            for (PageRenderState state : states) {
                state.release();
            }
        }
    }
}
