/*
 * Loads a page's background JPEG and splits it into a 3x3 grid of equal tile bitmaps. It then
 * stores the grid and tile size in the shared page render state and completes. A missing
 * background ends the Completable with an error. Disposal during the loop returns without storing
 * or completing.
 */
package app.pdf.highlight;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.issue.imaging.BitmapLoader;

import app.reader.common.core.pageview.PageRenderState;

import io.reactivex.CompletableOnSubscribe;

public class TileSplitter implements io.reactivex.CompletableOnSubscribe {
    public final PageRenderState owner;

    public TileSplitter(PageRenderState holder) {
        this.owner = holder;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
        Bitmap load = BitmapLoader.load(this.owner.page.issue.getPagesDirectory(), "p" + this.owner.page.pageNumber + "_bg.jpg");
        if (load == null) {
            if (!emitter.isDisposed()) {
                emitter.onError(new IllegalStateException("Page background could not be loaded"));
            }
            return;
        }
        if (load != null && !emitter.isDisposed()) {
            // Cut the background into a 3x3 grid of tiles
            Bitmap[][] bitmapArr = new Bitmap[3][3];
            // Integer division drops the remainder, so a 1000px high image gives 333px rows and
            // its last pixel row is not copied.
            int height = load.getHeight() / 3;
            int width = load.getWidth() / 3;
            Rect rect = new Rect(0, 0, width, height);
            for (int i = 0; i < 3; i++) {
                for (int i2 = 0; i2 < 3; i2++) {
                    if (emitter.isDisposed()) {
                        // Returning here leaves the emitter without a terminal event and the
                        // background bitmap not recycled.
                        return;
                    }
                    try {
                        bitmapArr[i][i2] = Bitmap.createBitmap(load, rect.left, rect.top, rect.width(), rect.height());
                        // The rect moves right only after a successful copy; a failed copy leaves
                        // that cell null.
                        rect.left += width;
                        rect.right += width;
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                rect.left = 0;
                rect.right = width;
                rect.top += height;
                rect.bottom += height;
            }
            // The full background is recycled before the tiles and sizes are published.
            load.recycle();
            this.owner.tiles = bitmapArr;
            this.owner.tileHeight = height;
            this.owner.tileWidth = width;
            emitter.onComplete();
        }
    }
}
