/*
 * Renders one tile request of a PDF view on a worker thread. It proceeds only while the request is
 * still the target and is neither rendered nor rendering. It then prepares a white buffer sized
 * from the view and fills it from a cached tile file or by rendering the page slice, optionally
 * watermarked. Slow renders are saved to disk. The filled buffer is cut into the request's
 * overlapping tiles through drawTile and then recycled. The task's target, rendering, rendered and
 * buffer fields are shared state read and written here.
 */
package app.pdf.highlight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.util.Locale;
import java.util.Random;

import io.reactivex.functions.Consumer;

public class TileRenderer implements Consumer<Object> {
    public final BaseRenderView.TileTask task;

    public TileRenderer(BaseRenderView.TileTask tileTask) {
        this.task = tileTask;
    }

    @Override
    public void accept(Object o) throws Exception {
        BaseRenderView.TileRequest request = (BaseRenderView.TileRequest) o;
        // Stale, duplicate or unrenderable requests stop here, as do requests whose page document
        // isn't open.
        if (request != null && this.task.shouldRender(request, this.task.visible) && this.task.view.scope != null && this.task.view.scope.getPage(request.page, true) != null && !request.equals(this.task.rendered) && !request.equals(this.task.rendering) && request.equals(this.task.target)) {
            // Priority 1 is the lowest Java thread priority, so tile work yields to other threads.
            Thread.currentThread().setPriority(1);
            // Marks the request as in progress, so a repeat call with the same request skips it
            // until this is cleared at the end.
            this.task.rendering = request;
            PdfDocument open = this.task.view.scope.getPage(request.page, true);
            // Full page size at the request scale, passed to drawTile for each tile.
            int width = (int) (open.getWidth(request.page) * request.scale);
            int height = (int) (open.getHeight(request.page) * request.scale);
            int width2 = this.task.view.getWidth();
            int height2 = this.task.view.getHeight();
            Bitmap bitmap = null;
            if (width2 > 0 && height2 > 0) {
                // Buffer size is the view size rounded up to 256px steps plus one step
                float f = 256.0f;
                // For a 1080x1920 view, the height is 1920/256=7.5, which rounds up to 8, plus 1
                // gives 9 steps or 2304px. The width is 1080/256≈4.2, which rounds up to 5, plus 1
                // gives 1536px.
                int ceil = ((int) (Math.ceil((double) (((float) height2) / f)) + 1.0d)) * 256;
                int ceil2 = ((int) (Math.ceil((double) (((float) width2) / f)) + 1.0d)) * 256;
                // A new buffer is made when none exists, when it was recycled, or when both sides
                // differ; a buffer matching on one side is reused.
                if (this.task.buffer == null || this.task.buffer.isRecycled() || (this.task.buffer.getWidth() != ceil2 && this.task.buffer.getHeight() != ceil)) {
                    try {
                        this.task.buffer = Bitmap.createBitmap(ceil2, ceil, Bitmap.Config.ARGB_8888);
                        new Canvas(this.task.buffer).drawColor(-1);
                        bitmap = this.task.buffer;
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                } else {
                    bitmap = this.task.buffer;
                }
            }
            if (bitmap != null) {
                // Checked again because the target may have changed while the buffer was being
                // prepared.
                if (request.equals(this.task.target)) {
                    boolean drawn = false;
                    boolean anyTileDrawn = false;
                    // The task lock is held while the document is read and the buffer is filled.
                    synchronized (this.task) {
                        PdfDocument document = this.task.view.scope.getPage(request.page, true);
                        if (document != null && !document.isReleased()) {
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(-1);
                            Rect rect = request.rect;
                            File cacheDir = BaseRenderView.cacheDir(this.task.view);
                            File file = new File(cacheDir, String.valueOf(request.page));
                            // The scale is written as a whole percentage, so scale 1.5 gives
                            // "tile-150-" followed by the rect's string form.
                            File file2 = new File(file, String.format(Locale.US, "tile-%.0f-%s", new Object[]{Float.valueOf(request.scale * 100.0f), request.rect}));
                            if (file2.exists() && file2.length() > 0) {
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Decoded as RGB_565, which uses half the bytes per pixel of
                                    // ARGB_8888, and then drawn onto the ARGB buffer.
                                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                                    Bitmap decodeFile = BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                                    if (decodeFile != null) {
                                        canvas.drawBitmap(decodeFile, 0.0f, 0.0f, null);
                                        drawn = true;
                                    }
                                } catch (Throwable error) {
                                    error.printStackTrace();
                                }
                            }
                            // Render the slice only when no cached tile was drawn
                            if (!drawn) {
                                boolean rendered = false;
                                try {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    boolean renderResult = document.renderPageSliceToBitmapWithBackground(bitmap, request.page, rect.left, rect.top, rect.width(), rect.height(), request.scale, request.scale, this.task.view.background);
                                    // Only renders taking more than one second count as slow, and
                                    // only those are written to the tile cache below.
                                    boolean slowRender = System.currentTimeMillis() - currentTimeMillis > 1000;
                                    if (renderResult && ServiceLocator.AppContext.getReaderSettings().isAddWatermark()) {
                                        Service service = ServiceLocator.AppContext.serviceManager.getService(this.task.view.getIssue().getServiceName());
                                        String watermark = this.task.view.watermarks.textFor(service);
                                        // Scatter the watermark over the slice every 512px with a random offset
                                        for (int i = 0; i < (bitmap.getWidth() / 512) + 1; i++) {
                                            for (int i2 = 0; i2 < (bitmap.getHeight() / 512) + 1; i2++) {
                                                float x = (new Random().nextInt((i == 0 ? 0 : 50) + 50) - (i == 0 ? 0 : 50)) + (i * 512);
                                                float y = this.task.view.textPaint.getTextSize() + (i2 * 512);
                                                Random random = new Random();
                                                int nextInt = random.nextInt((i2 == 0 ? 0 : 50) + 50);
                                                canvas.drawText(watermark, x, y + (nextInt - (i2 == 0 ? 0 : 50)), this.task.view.textPaint);
                                            }
                                        }
                                    }
                                    // Slow renders are kept on disk for reuse
                                    if (renderResult && slowRender) {
                                        try {
                                            // A failed save is ignored, and the buffer is still
                                            // cut into tiles.
                                            BaseRenderView.saveTile(this.task.view, bitmap, file2);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    rendered = renderResult;
                                } catch (Exception error) {
                                    error.printStackTrace();
                                }
                                // Stays false when rendering threw or returned false, so no tiles
                                // are cut from an unfilled buffer.
                                drawn = rendered;
                            }
                        }
                    }
                    if (drawn) {
                        if (request.tiles.size() > 0) {
                            for (BaseRenderView.Tile tile : request.tiles) {
                                // Only tiles whose rect overlaps the request's rect get a new
                                // bitmap.
                                if (!(tile.rect == null || !Rect.intersects(request.rect, tile.rect))) {
                                    tile.bitmap = this.task.drawTile(tile, bitmap, request.rect, width, height);
                                    anyTileDrawn = anyTileDrawn | (tile.bitmap != null);
                                }
                            }
                        }
                        // The shared buffer is recycled after each use, so the next call allocates
                        // a new one through the isRecycled check.
                        bitmap.recycle();
                        // The request is recorded as rendered only if some tile got a bitmap, the
                        // request is still wanted and it wasn't cancelled. Otherwise a later call
                        // may try it again.
                        if (anyTileDrawn && this.task.cache != null && this.task.shouldRender(request, this.task.visible) && !request.isCancelled()) {
                            this.task.rendered = request;
                        }
                    }
                } else {
                    bitmap.recycle();
                }
            }
            // Cleared whether or not anything was drawn, then a redraw is posted to the view.
            this.task.rendering = null;
            this.task.view.postInvalidate();
        }
    }
}
