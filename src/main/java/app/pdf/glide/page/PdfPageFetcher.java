/*
 * Renders one PDF page into an in-memory PNG for Glide. The constructor fixes the target size.
 * loadData scales that size against the issue's size and applies the model's fit mode. It then
 * renders through the document the provider returns and passes Glide either the PNG bytes or a
 * failure.
 */
package app.pdf.glide.page;

import static android.graphics.Bitmap.Config.RGB_565;
import static android.graphics.Bitmap.createBitmap;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.graphics.Bitmap;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.issue.parse.ArticleBlock;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

public class PdfPageFetcher implements DataFetcher<InputStream> {
    public final PdfPageModel model;
    public final int width;
    public final int height;

    /**
     * A width of zero or less, as when Glide asks for the original size, takes both sides from the
     * page block. A positive width keeps the given height as it is.
     */
    public PdfPageFetcher(PdfPageModel model, int width, int height) {
        this.model = model;
        if(width > 0) {
            this.width = width;
            this.height = height;
        } else {
            final ArticleBlock rect = this.model.page.block;
            this.width = rect.width;
            this.height = rect.height;
        }
    }

    @Override public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
    @Override public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.LOCAL;
    }

    @Override public void cleanup() {}
    /**
     * Nothing here stops a render, so once loadData starts it runs until it calls back.
     */
    @Override public void cancel() {}

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int width = this.width, height = this.height;
        final Page2 page = this.model.page;
        final MyLibraryItem issue = page.issue;
        float xDpmm = 1, yDpmm = 1;
        int origHeight = height;
        // The factors stay 1 when the page has no issue, and each side of the issue falls back to
        // the page block when it is zero. For example, a 600x1000 target over 300x400 gives xDpmm
        // 2 and yDpmm 2.5.
        if(issue != null) {
            int origWidth = issue.columnCount;
            origWidth = origWidth != 0 ? origWidth : page.block.width;
            origHeight = issue.pageCount;
            origHeight = origHeight != 0 ? origHeight : page.block.height;
            xDpmm = this.width * 1.0f / origWidth;
            yDpmm = this.height * 1.0f / origHeight;
        }
        // Fit to width uses the larger factor on both axes, which is 2.5 in the example.
        if(this.model.fitToWidth) {
            yDpmm = max(xDpmm, yDpmm);
            xDpmm = yDpmm;
        }
        // Fit to height uses the x factor on both axes and shrinks the bitmap height to the scaled
        // page. In the example min(400 * 2, 1000) gives 800, while the width stays 600.
        if(this.model.fitToHeight) {
            yDpmm = xDpmm;
            height = (int)min(origHeight * xDpmm, this.height);
        }
        Bitmap bitmap = createBitmap(width, height, RGB_565);
        PdfDocument document = this.model.provider.getDocument(this.model.page.pageNumber);
        boolean success = document != null && document
                .renderPageToBitmap(bitmap, this.model.page.pageNumber, xDpmm, yDpmm);
        if(success) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is re-encoded because the fetcher has to deliver an InputStream, which
            // Glide then decodes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            callback.onDataReady(new ByteArrayInputStream(bos.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
