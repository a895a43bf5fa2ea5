/*
 * Builds the summary thumbnail off the main thread. It finds the lowest selected page, loads that
 * page's bitmap layers for the adapter's issue and flattens them into one bitmap. When the
 * selection is not exactly one page, it places that image on a larger canvas over three shadow
 * shapes so it reads as a stack. The result reaches PageThumbnailCallback through the Single set
 * up in onBindViewHolder.
 */
package app.collections.ui;

import static app.mobile.news.core.util.display.DisplayUtils.dpToPx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.evsanor.stlouis.android.hc.R;

import java.util.concurrent.Callable;

import app.issue.imaging.BitmapLoader;
import app.di.ServiceLocator;

public class PageBitmapLoader implements Callable {
    public final BookmarkCollectionsAdapter.PageSetSummaryHolder holder;
    public final BookmarkCollectionsAdapter adapter;

    public PageBitmapLoader(BookmarkCollectionsAdapter.PageSetSummaryHolder holder,
                            BookmarkCollectionsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public Object call() throws Exception {
        // Needs a non-empty pageNumbers, since iterator().next() throws otherwise; the loop keeps
        // the minimum, so {7, 3, 5} gives 3.
        int lowestPage = adapter.pageNumbers.iterator().next();
        for (int page: adapter.pageNumbers) {
            if (page < lowestPage) {
                lowestPage = page;
            }
        }
        // Needs adapter.issue to be non-null.
        Bitmap[] bitmaps = BitmapLoader
                .loadPageBitmaps(
                        adapter.issue.getIssueData().getIssueId(),
                        lowestPage);

        Bitmap bitmap = null;
        // The composite takes its size and config from the first layer; all non-null layers are
        // drawn in order at the origin.
        if (bitmaps != null && bitmaps.length != 0 && bitmaps[0] != null) {
            bitmap = Bitmap.createBitmap(
                    bitmaps[0].getWidth(), bitmaps[0].getHeight(), bitmaps[0].getConfig());

            Canvas canvas = new Canvas(bitmap);
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    canvas.drawBitmap(b, new Matrix(), null);
                }
            }

            // Several pages selected - draw them as a stack with shadows.
            if (adapter.pageNumbers.size() != 1) {
                // For example, with paddingPx 6 and a 100x140 page, the canvas is 100 + 6 + 54 =
                // 160 wide and 140 + 12 = 152 tall.
                int paddingPx = dpToPx(3);
                Bitmap dst = Bitmap.createBitmap(
                        bitmap.getWidth() + paddingPx + paddingPx * 9,
                        bitmap.getHeight() + paddingPx * 2,
                        Bitmap.Config.ARGB_8888);
                canvas = new Canvas(dst);

                Drawable shadowDrawable = ServiceLocator.instance.context
                        .getResources()
                        .getDrawable(R.drawable.shadow2)
                        .mutate();

                // Shadows are painted back to front; with those numbers this one spans x 124 to
                // 160 and y 30 to 152.
                shadowDrawable.setBounds(
                        paddingPx * 4 + bitmap.getWidth(),
                        paddingPx * 5,
                        bitmap.getWidth() + paddingPx * 9,
                        bitmap.getHeight() + paddingPx * 2);
                shadowDrawable.draw(canvas);

                // Middle shadow: with the same numbers it spans x 88 to 130 and y 18 to 152.
                shadowDrawable.setBounds(
                        bitmap.getWidth() - paddingPx * 2,
                        paddingPx * 3,
                        bitmap.getWidth() + paddingPx * 5,
                        bitmap.getHeight() + paddingPx * 2);
                shadowDrawable.draw(canvas);

                // Front shadow, covering the page area plus padding, x 0 to 112 and y 0 to 152.
                shadowDrawable.setBounds(
                        0,
                        0,
                        bitmap.getWidth() + paddingPx * 2,
                        bitmap.getHeight() + paddingPx * 2);
                shadowDrawable.draw(canvas);

                // The page goes on top, inset by paddingPx from the left and top.
                canvas.drawBitmap(bitmap, paddingPx, paddingPx, null);

                // The intermediate composite is recycled once it has been drawn into dst.
                bitmap.recycle();
                bitmap = dst;
            }
        }
        // A null result makes RxJava's Single signal an error, so no thumbnail is applied when no
        // layers load.
        return bitmap;
    }
}
