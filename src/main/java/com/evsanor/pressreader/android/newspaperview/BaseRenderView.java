package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.OverScroller;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.display.PageDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.di.ServiceLocator;

import app.events.EventBus;
import app.issue.parse.Action;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.news.core.main.model.layout.PageLink;
import app.news.core.main.pdf.PageBox;
import app.reader.common.core.model.analytics.tracking.reading.map.ReadingMapData;
import app.reader.common.core.pageview.DisplayBox;
import app.reader.common.core.pageview.PageRenderState;
import pdf.scope.ArticleScope;

/**
 * A view that shows an issue's pages: the current page (or spread) in its display box and its
 * neighbours beside it, moved by dragging and flinging, zoomed by pinching and double taps, and
 * flipped to a neighbour once dragged far enough.
 */
public abstract class BaseRenderView extends View {
    /** Gap between a page and its neighbours, in pixels. */
    public static final int PAGE_GAP = 20;
    /** Margin the navigation panel keeps beside the pages, in pixels. */
    public static final int PAGE_PADDING = 10;
    /** Zoom limit, as a multiple of the fit-width scale. */
    public static final float MAX_ZOOM = 4f;

    public Page2 currentPage;
    public float scale;
    public boolean fitWidth;
    public float offsetX;
    public float offsetY;
    public float scrollVelocity;
    public boolean busy;
    public boolean touching;
    public boolean scrolling;
    public boolean fullScreen;
    public boolean pdf;
    public boolean rightToLeft;
    public boolean highlightArticle;
    public Article focusedArticle;
    public String searchText;
    public ArticleScope scope;
    public int background = Color.WHITE;
    public final EventBus.Events eventBus = EventBus.instance.events;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public final OverScroller scroller;
    public final EdgeEffect leftEdge;
    public final EdgeEffect rightEdge;
    public final Paint highlightPaint = new Paint();
    /** The paint of the watermark drawn over a PDF page's tiles (TileRenderer). */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Watermarks watermarks = new Watermarks();
    private RenderListener listener;
    private ReadingMapListener readingMapListener;

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        leftEdge = new EdgeEffect(context);
        rightEdge = new EdgeEffect(context);
        highlightPaint.setColor(0x402196F3);
        textPaint.setColor(0x30000000);
        textPaint.setTextSize(32);
        setFocusable(true);
        initBoxes();
    }

    /** Sets up the gesture and scale detectors and the touch listener. */
    public abstract void initDetectors();

    /** Makes the display box and its neighbours' boxes. */
    public abstract void initBoxes();

    public abstract void updateNextSibling(boolean cancelActive);

    public abstract void updatePrevSibling(boolean cancelActive);

    public abstract void saveFitWidth(boolean fitWidth);

    /** Flips to a neighbour once dragged far enough; true when it did. */
    public abstract boolean scrollToSibling();

    public abstract DisplayBox getDisplayBox();

    public abstract DisplayBox getPageDisplayView();

    public abstract DisplayBox getSiblingBoxNext();

    public abstract DisplayBox getSiblingBoxPrev();

    public abstract ReadingMapData[] getRenderViewReadingMapData();

    public abstract void setCurrentPage(Page2 page, boolean forceRender);

    /** Hands a touch on to the page under it. */
    public abstract void dispatchTouch(MotionEvent event);

    public abstract boolean canSwipePages();

    public void setCurrentPage(Page2 page) {
        setCurrentPage(page, false);
    }

    public Page2 getCurrentPage() {
        return currentPage;
    }

    /** The issue of the pages on show, or null before a page is set. */
    public MyLibraryItem getIssue() {
        return currentPage != null ? currentPage.issue : null;
    }

    /** The folder of the issue's cached tiles, one subfolder a page. */
    public static File cacheDir(BaseRenderView view) {
        return view.getIssue().getSubDirectory("tiles");
    }

    /** Keeps a rendered slice on disk, for TileRenderer to draw from instead of the PDF next time. */
    public static void saveTile(BaseRenderView view, Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A new render state for a page box of this view. */
    public PageRenderState createRenderState() {
        return new PageRenderState(this);
    }

    /** Starts over with empty boxes at no zoom. */
    public void initLayout() {
        detachRenderState();
        initBoxes();
        currentPage = null;
        scale = 0;
        offsetX = 0;
        offsetY = 0;
        focusedArticle = null;
        highlightArticle = false;
    }

    public void reset() {
        initLayout();
    }

    /** Frees the pages' pictures. */
    public void detachRenderState() {
        stopFling();
        for (DisplayBox box : new DisplayBox[] {getDisplayBox(), getSiblingBoxNext(), getSiblingBoxPrev()}) {
            if (box != null) {
                for (PageRenderState state : box.getVisibleStates()) {
                    state.recycle();
                }
            }
        }
    }

    public void release() {
        detachRenderState();
    }

    public void onDetach() {
        detachRenderState();
    }

    @Override
    protected void onDetachedFromWindow() {
        onDetach();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (currentPage != null && (w != oldw || h != oldh)) {
            setCurrentPage(currentPage, true);
        }
    }

    public void setPdf(boolean pdf) {
        this.pdf = pdf;
    }

    public void setController(ArticleScope scope) {
        this.scope = scope;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    @Override
    public void setBackgroundColor(int color) {
        background = color;
        super.setBackgroundColor(color);
    }

    /** Keeps the pages clear of the status bar above and the tool bar below. */
    public void setPaddingTop(int top, int bottom) {
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
        fullScreen = top == 0 && bottom == 0;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public RenderListener getListener() {
        return listener;
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public boolean isSinglePage() {
        return !isDoublePageMode();
    }

    public boolean isDoublePageMode() {
        return false;
    }

    /** Whether the current page is a spread printed across two pages. */
    public boolean isSpreadLayout() {
        return currentPage != null && currentPage.isFullWidthPage();
    }

    /** The blank page before the first page, which a spread pairs the first page with. */
    public Page2 getPage0() {
        Page2 page = new Page2(0);
        page.placeholder = true;
        page.issue = currentPage != null ? currentPage.issue : null;
        page.next = currentPage;
        return page;
    }

    /** The blank page after the last page. */
    public Page2 getPageNPlus1() {
        Page2 page = new Page2(currentPage != null ? currentPage.pageNumber + 1 : 1);
        page.placeholder = true;
        page.issue = currentPage != null ? currentPage.issue : null;
        page.previous = currentPage;
        return page;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** The part of the page box that the view shows, in the box's pixels. */
    public Rect getDisplayRect(Rect viewRect) {
        Rect rect = new Rect(viewRect);
        rect.offset((int) -offsetX, (int) -offsetY);
        return rect;
    }

    /** Space above a page that is lower than the view, so that it stands in the middle. */
    public float getPageTopOffset(Page2 page, float scale) {
        if (page == null || page.block == null) {
            return 0;
        }
        float free = getViewHeight() - page.block.height * scale;
        return free > 0 ? free / 2 : 0;
    }

    public float getSiblingNextX() {
        return offsetX + getDisplayBox().getCurrentWidth() + PAGE_GAP;
    }

    public float getSiblingPrevX() {
        DisplayBox prev = getSiblingBoxPrev();
        return offsetX - PAGE_GAP - prev.getScaledWidth(prev.getScale(fitWidth));
    }

    public float getSiblingNextWidth() {
        DisplayBox next = getSiblingBoxNext();
        return next.getScaledWidth(next.getScale(fitWidth));
    }

    public float getDisplayBoxXRight() {
        return offsetX + getDisplayBox().getCurrentWidth();
    }

    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    public boolean isGestureEnabled() {
        return isEnabled();
    }

    public boolean isReady() {
        return getWidth() > 0 && getHeight() > 0 && getDisplayBox() != null;
    }

    /** Whether the pages stand still: no finger down and no fling running. */
    public boolean isIdle() {
        return !touching && scroller.isFinished();
    }

    /** Whether the view's state differs from a fresh page's: the pages are zoomed. */
    public boolean hasRenderViewState() {
        DisplayBox box = getDisplayBox();
        return currentPage != null && box != null && scale > 0 && Math.abs(scale - box.getScale(fitWidth)) > 0.001f;
    }

    public boolean isInitialized() {
        return hasRenderViewState();
    }

    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.page = currentPage;
        state.scale = scale;
        state.offsetX = offsetX;
        state.offsetY = offsetY;
        state.fitWidth = fitWidth;
        return state;
    }

    /** Takes back a zoom and position saved by getRenderViewState; a state without a scale keeps the page's own. */
    public void applyRenderViewState(RenderViewState state) {
        if (state == null || state.scale <= 0 || getDisplayBox() == null) {
            return;
        }
        scale = state.scale;
        offsetX = state.offsetX;
        offsetY = state.offsetY;
        clampOffsets();
        getDisplayBox().computeScales();
        postInvalidate();
        if (listener != null) {
            listener.onZoomChanged(scale);
        }
    }

    public void restoreRenderViewState(RenderViewState state) {
        applyRenderViewState(state);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightArticle = highlight;
        focusedArticle = article;
        postInvalidate();
    }

    /** Highlights the article and brings it into view. */
    public void showArticle(Article article) {
        setHighlightCurrentArticle(true, article);
        scrollToArticle(article);
    }

    /** Moves the page so that the article's first area stands at the top left of the view. */
    public void scrollToArticle(Article article) {
        Rect bounds = article != null ? article.getBounds(false) : null;
        if (bounds == null) {
            return;
        }
        stopFling();
        offsetX = Math.min(getDisplayBox().getCurrentOffset(), -bounds.left * scale);
        offsetY = -bounds.top * scale;
        clampOffsets();
        postInvalidate();
    }

    public void stopFling() {
        scroller.forceFinished(true);
    }

    public boolean canZoomIn() {
        DisplayBox box = getDisplayBox();
        return box != null && scale < box.getFitWidthScale() * MAX_ZOOM;
    }

    /** Back to the page's fit scale, centred and at its top. */
    public void resetZoom() {
        DisplayBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        stopFling();
        scale = box.getScale(fitWidth);
        offsetX = box.getCurrentOffset();
        offsetY = 0;
        postInvalidate();
        if (listener != null) {
            listener.onZoomChanged(scale);
        }
    }

    /**
     * Zooms the box to targetScale (twice the current scale when null) keeping the point x, y of
     * the view in place; then runs done.
     */
    public boolean zoomAt(DisplayBox box, boolean fitWidth, Float targetScale, float x, float y, Runnable done) {
        if (box == null || scale <= 0) {
            return false;
        }
        stopFling();
        float target = targetScale != null ? targetScale : scale * 2;
        target = Math.max(box.getScale(fitWidth), Math.min(target, box.getFitWidthScale() * MAX_ZOOM));
        float factor = target / scale;
        offsetX = x - (x - offsetX) * factor;
        offsetY = y - (y - offsetY) * factor;
        scale = target;
        clampOffsets();
        postInvalidate();
        if (listener != null) {
            listener.onZoomChanged(scale);
        }
        if (done != null) {
            done.run();
        }
        return true;
    }

    /** Keeps the page within the view: no free space above it, and none beside it once it is wider than the view. */
    public void clampOffsets() {
        DisplayBox box = getDisplayBox();
        if (box == null) {
            return;
        }
        int height = box.getScaledHeight(scale);
        float minY = Math.min(0, getViewHeight() - height);
        offsetY = Math.max(minY, Math.min(0, offsetY));
        if (box.exceedsFitWidth(scale)) {
            float minX = Math.min(0, getViewWidth() - box.getScaledWidth(scale));
            offsetX = Math.max(minX, Math.min(0, offsetX));
        } else if (isIdle()) {
            offsetX = box.getCenterOffset(scale);
        }
    }

    /** A tap on the page at left, top (view pixels from the page's corner): a media item, an article, else the page. */
    public boolean onTapPage(PageRenderState state, float left, float top, boolean notify, boolean confirmed) {
        if (state == null || state.page == null || listener == null || !notify) {
            return false;
        }
        Action item = findItem(state.page, left / scale, top / scale);
        Article article = findArticle(state.page, left / scale, top / scale);
        if (item != null && confirmed) {
            listener.onLinkClicked(item);
        } else if (article != null && confirmed) {
            listener.onTapArticle(article);
        } else {
            listener.onPageTap(state.page);
        }
        return true;
    }

    /** The media item whose area holds the point x, y of the page (page units), or null. */
    public Action findItem(Page2 page, float x, float y) {
        for (int i = 0; page.items != null && i < page.items.size(); i++) {
            if (page.items.get(i).rect != null && page.items.get(i).rect.scaledRect(1).contains(x, y)) {
                return page.items.get(i);
            }
        }
        return null;
    }

    /** The article whose area holds the point x, y of the page (page units), or null. */
    public Article findArticle(Page2 page, float x, float y) {
        if (page == null || page.articles == null) {
            return null;
        }
        for (Article article : page.articles) {
            for (Page region : article.getPages()) {
                if (region.rect != null && region.rect.scaledRect(1).contains(x, y)) {
                    return article;
                }
            }
        }
        return null;
    }

    /** A touch on the page at x, y (page units): a long press there picks the article under it. */
    public void onPageTouch(MotionEvent event, Page2 page, float x, float y) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchPage = page;
            touchPoint.set(x, y);
        }
    }

    public Page2 touchPage;
    public final PointF touchPoint = new PointF();

    public void onReachedLeftEdge() {
        leftEdge.onPull(Math.min(1f, Math.abs(scrollVelocity) / Math.max(1, getViewWidth())));
        postInvalidate();
    }

    public void onReachedRightEdge() {
        rightEdge.onPull(Math.min(1f, Math.abs(scrollVelocity) / Math.max(1, getViewWidth())));
        postInvalidate();
    }

    /** The finger left the screen: flip to a neighbour or settle the page, and report what is shown. */
    public void onTouchReleased() {
        touching = false;
        if (!scrollToSibling()) {
            clampOffsets();
        }
        leftEdge.onRelease();
        rightEdge.onRelease();
        scrolling = false;
        postInvalidate();
        if (readingMapListener != null) {
            readingMapListener.onReadingMapUpdated();
        }
    }

    /** Shades the focused article's areas, its page drawn at x, y with the given scale. */
    public void drawHighlight(Canvas canvas, float x, float y, float scale) {
        if (focusedArticle == null) {
            return;
        }
        for (Page region : focusedArticle.getPages()) {
            if (region.rect != null) {
                RectF rect = region.rect.scaledRect(scale);
                rect.offset(x, y);
                canvas.drawRect(rect, highlightPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean more = false;
        if (!leftEdge.isFinished()) {
            int save = canvas.save();
            canvas.rotate(270);
            canvas.translate(-getHeight(), 0);
            leftEdge.setSize(getHeight(), getWidth());
            more = leftEdge.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (!rightEdge.isFinished()) {
            int save = canvas.save();
            canvas.rotate(90);
            canvas.translate(0, -getWidth());
            rightEdge.setSize(getHeight(), getWidth());
            more |= rightEdge.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (more) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            stopFling();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (busy || scaleDetector.isInProgress()) {
                return false;
            }
            if (!scrolling) {
                scrolling = true;
                if (listener != null) {
                    listener.onScrollDone();
                }
            }
            scrollVelocity = -distanceX;
            offsetX -= distanceX;
            offsetY -= distanceY;
            DisplayBox box = getDisplayBox();
            offsetY = Math.max(Math.min(0, getViewHeight() - box.getScaledHeight(scale)), Math.min(0, offsetY));
            if (!canSwipePages() && !box.exceedsFitWidth(scale)) {
                offsetX = box.getCenterOffset(scale);
            }
            postInvalidate();
            if (listener != null) {
                listener.onZoomChanged(scale);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            DisplayBox box = getDisplayBox();
            // Only a zoomed page wider than the view flings sideways; narrower ones flip instead.
            if (box == null || !box.exceedsFitWidth(scale)) {
                scrollVelocity = velocityX;
                return false;
            }
            int minX = Math.min(0, getViewWidth() - box.getScaledWidth(scale));
            int minY = Math.min(0, getViewHeight() - box.getScaledHeight(scale));
            scroller.fling((int) offsetX, (int) offsetY, (int) velocityX, (int) velocityY, minX, 0, minY, 0);
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            RenderListener l = listener;
            if (l == null || currentPage == null) {
                return;
            }
            Page2 page = touchPage != null ? touchPage : currentPage;
            Article article = findArticle(page, touchPoint.x, touchPoint.y);
            l.onLongPress(article, new PointF(e.getX(), e.getY()), page.pageNumber);
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            DisplayBox box = getDisplayBox();
            if (box == null || scale <= 0) {
                return false;
            }
            float target = scale * detector.getScaleFactor();
            float min = Math.min(box.getFitWidthScale(), box.getFitHeightScale());
            target = Math.max(min, Math.min(target, box.getFitWidthScale() * MAX_ZOOM));
            float factor = target / scale;
            float x = detector.getFocusX();
            float y = detector.getFocusY() - getPaddingTop();
            offsetX = x - (x - offsetX) * factor;
            offsetY = y - (y - offsetY) * factor;
            scale = target;
            postInvalidate();
            if (listener != null) {
                listener.onZoomChanged(scale);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            clampOffsets();
            postInvalidate();
        }
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            dispatchTouch(event);
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchReleased();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /** A picture of a page to draw: the page, the part of it in view and the scale. */
    public static class RenderRequest {
        public final int pageNumber;
        public final Rect displayRect;
        public final float scale;

        public RenderRequest(int pageNumber, Rect displayRect, float scale) {
            this.pageNumber = pageNumber;
            this.displayRect = displayRect;
            this.scale = scale;
        }
    }

    /** A slice of a page to render at a scale (page pixels at that scale), and the tiles to cut from it. */
    public static class TileRequest {
        public final int page;
        public final Rect rect;
        public final float scale;
        public final List<Tile> tiles = new ArrayList<>();
        public boolean cancelled;

        public TileRequest(int page, Rect rect, float scale) {
            this.page = page;
            this.rect = rect;
            this.scale = scale;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        /** The same slice: page, rect and scale. */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof TileRequest)) {
                return false;
            }
            TileRequest other = (TileRequest) o;
            return page == other.page && scale == other.scale && rect.equals(other.rect);
        }

        @Override
        public int hashCode() {
            return (page * 31 + Float.floatToIntBits(scale)) * 31 + rect.hashCode();
        }
    }

    /** A part of a page (page pixels at its request's scale) and its picture once rendered. */
    public static class Tile {
        public final Rect rect;
        public Bitmap bitmap;

        public Tile(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * The tile rendering of one page of a view (TileRenderer): the request wanted, the one rendering
     * and the last one rendered, the buffer a slice is drawn into and the tiles cut from it.
     */
    public static class TileTask {
        public final BaseRenderView view;
        /** Whether the page is on show: a hidden page's requests are not rendered. */
        public boolean visible;
        public TileRequest target;
        public TileRequest rendering;
        public TileRequest rendered;
        public Bitmap buffer;
        /** The tiles cut so far, by their rect. */
        public Map<Rect, Bitmap> cache = new HashMap<>();

        public TileTask(BaseRenderView view) {
            this.view = view;
        }

        /** Whether the request is still wanted: its page is on show and it is not cancelled. */
        public boolean shouldRender(TileRequest request, boolean visible) {
            return visible && !request.isCancelled();
        }

        /**
         * Cuts the tile's part out of the buffer, which holds the slice rect from its top left corner
         * (a page width x height pixels); null when nothing of the tile is in the slice.
         */
        public Bitmap drawTile(Tile tile, Bitmap buffer, Rect rect, int width, int height) {
            Rect part = new Rect(tile.rect);
            if (!part.intersect(rect) || !part.intersect(0, 0, width, height)
                    || !part.intersect(rect.left, rect.top, rect.left + buffer.getWidth(), rect.top + buffer.getHeight())) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(buffer, part.left - rect.left, part.top - rect.top, part.width(), part.height());
            if (cache != null) {
                cache.put(tile.rect, bitmap);
            }
            return bitmap;
        }
    }

    /** The watermark text over a PDF page: the reading settings' watermark format with the account's user name. */
    public static class Watermarks {
        public String textFor(Service service) {
            String format = ServiceLocator.AppContext.getReaderSettings().getWatermarkFormat();
            return String.format(Locale.US, format, service != null ? service.getLoginUserName() : "");
        }
    }

    /** The page, zoom and position of a render view, to take over to another one. */
    public static class RenderViewState {
        public Page2 page;
        public float scale;
        public float offsetX;
        public float offsetY;
        public boolean fitWidth;

        public Page2 getMPage() {
            return page;
        }

        public void setMPage(Page2 page) {
            this.page = page;
        }
    }

    /** What the page view does when the reader acts on the pages. */
    public interface RenderListener {
        void onPageChanged(Page2 page);

        void onPageTap(Page2 page);

        void onZoomChanged(float zoom);

        void onTapArticle(Article article);

        void onLongPress(Article article, PointF position, int pageIndex);

        void onScrollDone();

        void onPageOpened(PageBox pageBox, boolean hasArticles, boolean justLoaded, boolean prevVisible, boolean nextVisible);

        void onLinkClicked(Object link);
    }

    /** RenderListener under the names the document reader uses. */
    public interface Listener extends RenderListener {
        void onSingleTap(Page2 page);

        void onScaleChanged(float scale);

        void onScrollStarted();

        void onLinkClicked(PageLink link);

        void onLinkLongPressed(PageLink link, PointF point, int index);

        void onPageDisplayChanged(PageDisplay pageDisplay, boolean hasArticles, boolean justLoaded, boolean prevVisible, boolean nextVisible);

        void onMediaLinkClicked(Object link);

        @Override
        default void onPageTap(Page2 page) {
            onSingleTap(page);
        }

        @Override
        default void onZoomChanged(float zoom) {
            onScaleChanged(zoom);
        }

        @Override
        default void onScrollDone() {
            onScrollStarted();
        }

        /** A document has no articles: a tap on one is a tap on the page. */
        @Override
        default void onTapArticle(Article article) {
            onSingleTap(article.page);
        }

        @Override
        default void onLongPress(Article article, PointF position, int pageIndex) {
            onLinkLongPressed(null, position, pageIndex);
        }

        @Override
        default void onPageOpened(PageBox pageBox, boolean hasArticles, boolean justLoaded, boolean prevVisible, boolean nextVisible) {
            onPageDisplayChanged(pageBox, hasArticles, justLoaded, prevVisible, nextVisible);
        }

        @Override
        default void onLinkClicked(Object link) {
            if (link instanceof PageLink) {
                onLinkClicked((PageLink) link);
            } else {
                onMediaLinkClicked(link);
            }
        }
    }

    /** Told when the part of the pages on show changed. */
    public interface ReadingMapListener {
        default void onReadingMapUpdated() {
            onReadingMapChanged();
        }

        default void onReadingMapChanged() {
        }
    }
}
