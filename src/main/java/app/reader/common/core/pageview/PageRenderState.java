package app.reader.common.core.pageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.issue.parse.Article;
import app.issue.parse.Page;
import app.issue.parse.Page2;
import app.news.core.main.pdf.PageBox;
import app.pdf.highlight.ErrorLogger;
import app.pdf.highlight.HighlightBlock;
import app.pdf.highlight.HighlightCache;
import app.pdf.highlight.TileSplitter;
import app.pdf.highlight.WordHighlightLoader;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import pdf.scope.ArticleScope;

/**
 * A page of a render view with its picture: drawn off the main thread from the issue's PDF at the
 * scale last asked for, or else the page's picture in the issue's pages archive, cut into tiles.
 */
public class PageRenderState extends PageBox {
    /** Pictures are drawn at most this many pixels on a side. */
    public static final int MAX_SIDE = 2048;

    public final BaseRenderView view;
    public BaseRenderView.RenderRequest request;
    public Bitmap bitmap;
    public float bitmapScale;
    public int bitmapPage;
    public Disposable rendering;
    public List<HighlightBlock> blocks;
    public float baseX;
    public float baseY;
    public float drawScale;
    /** The page's picture from the pages archive in a 3 x 3 grid (TileSplitter), while no PDF draws it. */
    public Bitmap[][] tiles;
    public int tileWidth;
    public int tileHeight;
    /** The words of the view's search found on the page (WordHighlightLoader). */
    public final HighlightCache highlights = new HighlightCache();
    private String searchKey;

    public PageRenderState(BaseRenderView view) {
        this.view = view;
    }

    /** Shows another page: the old page's picture is dropped. */
    public void setPage(Page2 page) {
        if (this.page != page) {
            recycle();
            this.page = page;
            blocks = null;
            highlights.clear();
            searchKey = null;
        }
    }

    /** Draws the page at the request's scale unless its picture already is at that scale. */
    public void submit(BaseRenderView.RenderRequest request) {
        this.request = request;
        if (isRendered() && bitmapPage == request.pageNumber && bitmapScale >= Math.min(request.scale, maxScale())) {
            return;
        }
        render(request);
    }

    public void invalidate() {
        blocks = null;
    }

    public void clearBlocks() {
        blocks = new ArrayList<>();
    }

    /** Frees a picture that no longer belongs to the page. */
    public void release() {
        if (bitmap != null && (page == null || bitmapPage != page.pageNumber)) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /** Stops drawing and frees the picture. */
    public void recycle() {
        if (rendering != null) {
            rendering.dispose();
            rendering = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (tiles != null) {
            for (Bitmap[] row : tiles) {
                for (Bitmap tile : row) {
                    if (tile != null) {
                        tile.recycle();
                    }
                }
            }
            tiles = null;
        }
    }

    public boolean isRendered() {
        return bitmap != null && !bitmap.isRecycled() || tiles != null;
    }

    public boolean isRendering() {
        return rendering != null && !rendering.isDisposed();
    }

    /** The state as an event for the bus, holding its view weakly. */
    public RenderStateEvent wrapRef(WeakReference<BaseRenderView> view) {
        return new RenderStateEvent(this, view);
    }

    public int scaledHeight(float scale) {
        return page == null || page.block == null ? 0 : (int) (page.block.height * scale);
    }

    /** Whether the page still waits for its data from the scope's download. */
    public boolean isInScope(ArticleScope scope) {
        return page != null && !isRendered() && !scope.isPageAvailable(page.pageNumber);
    }

    public float getBaseY() {
        return baseY;
    }

    /** The middle of the page as last drawn. */
    public float getScopeY(ArticleScope scope) {
        return baseY + scaledHeight(drawScale) / 2f;
    }

    /** Draws the picture into the page's area at x, y; white while it has none. */
    public void draw(Canvas canvas, float scale, float x, float y, boolean highRes) {
        // The article areas follow the page where it is drawn: taken again once it moved or scaled.
        if (x != baseX || y != baseY || scale != drawScale) {
            invalidate();
        }
        baseX = x;
        baseY = y;
        drawScale = scale;
        if (page == null || page.block == null) {
            return;
        }
        RectF area = new RectF(x, y, x + page.block.width * scale, y + page.block.height * scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, area, paint);
        } else if (tiles != null) {
            float fx = area.width() / (tileWidth * 3f);
            float fy = area.height() / (tileHeight * 3f);
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    Bitmap tile = tiles[row][column];
                    if (tile != null) {
                        float left = x + column * tileWidth * fx;
                        float top = y + row * tileHeight * fy;
                        canvas.drawBitmap(tile, null, new RectF(left, top, left + tile.getWidth() * fx, top + tile.getHeight() * fy), paint);
                    }
                }
            }
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawRect(area, paint);
        }
        drawSearchWords(canvas, scale, x, y);
        // A high-resolution draw asks for a sharper picture once the page is shown larger.
        if (highRes && request != null && scale > bitmapScale && bitmapScale < maxScale() && !isRendering()) {
            submit(new BaseRenderView.RenderRequest(page.pageNumber, request.displayRect, scale));
        }
    }

    /** Draws the page's border, height pixels high from y. */
    public void drawOutline(Canvas canvas, float x, float y, int height, int visibleHeight, boolean shadow) {
        if (page == null || page.block == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(shadow ? 0x40000000 : 0x20000000);
        canvas.drawRect(x, y, x + page.block.width * drawScale, y + Math.min(height, visibleHeight), paint);
    }

    /** The areas of the page's articles, in view pixels, as last drawn. */
    public List<HighlightBlock> getBlocks() {
        if (blocks == null) {
            blocks = new ArrayList<>();
            if (page != null && page.articles != null) {
                for (Article article : page.articles) {
                    HighlightBlock block = new HighlightBlock();
                    for (Page region : article.getPages()) {
                        if (region.rect != null) {
                            RectF rect = region.rect.scaledRect(drawScale);
                            rect.offset(baseX, baseY);
                            block.rects.add(rect);
                        }
                    }
                    blocks.add(block);
                }
            }
        }
        return blocks;
    }

    private float maxScale() {
        return page == null || page.block == null ? 0 : MAX_SIDE / (float) Math.max(page.block.width, page.block.height);
    }

    /** Shades the words of the view's search on the page, loaded from the issue's word index once for each query. */
    private void drawSearchWords(Canvas canvas, float scale, float x, float y) {
        String query = view.searchText != null ? view.searchText.trim() : "";
        if (query.isEmpty() || page.issue == null) {
            return;
        }
        String key = page.pageNumber + ":" + query;
        synchronized (highlights.rectCache) {
            highlights.highlights = highlights.rectCache.get(key);
        }
        if (highlights.highlights == null) {
            if (!key.equals(searchKey)) {
                searchKey = key;
                if (highlights.loadDisposable != null) {
                    highlights.loadDisposable.dispose();
                }
                highlights.page = page;
                highlights.loadDisposable = Completable.create(new WordHighlightLoader(highlights, page, query, key))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(view::postInvalidate, Throwable::printStackTrace);
            }
            return;
        }
        for (RectF word : highlights.highlights) {
            canvas.drawRect(x + word.left * scale, y + word.top * scale, x + word.right * scale, y + word.bottom * scale, view.highlightPaint);
        }
    }

    private void render(BaseRenderView.RenderRequest request) {
        final Page2 page = this.page;
        if (page == null || page.block == null || page.block.width <= 0 || page.block.height <= 0) {
            return;
        }
        final ArticleScope scope = view.scope;
        if (scope == null || scope.getPage(page.pageNumber, true) == null) {
            if (tiles == null && !isRendering() && page.issue != null) {
                rendering = Completable.create(new TileSplitter(this)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(view::postInvalidate, new ErrorLogger(this));
            }
            return;
        }
        if (rendering != null) {
            rendering.dispose();
        }
        final float scale = Math.min(request.scale, maxScale());
        final int background = view.background;
        rendering = Maybe.fromCallable(() -> drawPicture(page, scale, scope, background))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(picture -> {
                    if (this.page != page) {
                        picture.recycle();
                        return;
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = picture;
                    bitmapScale = scale;
                    bitmapPage = page.pageNumber;
                    rendering = null;
                    view.postInvalidate();
                }, error -> {
                    rendering = null;
                    error.printStackTrace();
                }, () -> rendering = null);
    }

    static Bitmap drawPicture(Page2 page, float scale, ArticleScope scope, int background) throws Exception {
        int width = Math.max(1, (int) (page.block.width * scale));
        int height = Math.max(1, (int) (page.block.height * scale));
        PdfDocument document = scope != null ? scope.getPage(page.pageNumber, true) : null;
        if (document != null && document.getWidth(page.pageNumber) > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            float pdfScale = width / document.getWidth(page.pageNumber);
            if (document.renderPageToBitmapWithBackground(bitmap, page.pageNumber, pdfScale, pdfScale, background)) {
                return bitmap;
            }
            bitmap.recycle();
        }
        return null;
    }

    /** A page's render state handed to the bus, with its view held weakly. */
    public static class RenderStateEvent {
        public final PageRenderState state;
        public final WeakReference<BaseRenderView> view;

        public RenderStateEvent(PageRenderState state, WeakReference<BaseRenderView> view) {
            this.state = state;
            this.view = view;
        }
    }
}
