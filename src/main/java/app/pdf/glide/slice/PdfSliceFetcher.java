/*
 * Renders one article block of a PDF page into a PNG stream for Glide. The constructor sets the
 * output size from the request or from the block. loadData derives a scale from that width and
 * renders the inset block through the provider's document. If that fails it decodes a saved
 * article image, and it reports the result to Glide's callback.
 */
package app.pdf.glide.slice;

import static android.graphics.Bitmap.Config.RGB_565;
import static android.graphics.Bitmap.createBitmap;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.features.NewsApi;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page2;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

public class PdfSliceFetcher implements DataFetcher<InputStream> {
    public final PdfSliceModel model;
    public final int width;
    public final int height;

    /**
     * The height follows the block's aspect ratio, capped by the request. For example, a 400 by
     * 1000 request over a 200x300 block gives min(1000, 400 * 300 / 200) = 600. Without a positive
     * width, both sides are twice the block size. The block width must not be zero.
     */
    public PdfSliceFetcher(PdfSliceModel model, int byWidth, int byHeight) {
        this.model = model;
        if(byWidth > 0) {
            this.width      = byWidth;
            final ArticleBlock rect = this.model.layout.rect;
            this.height     = min(byHeight, this.width * rect.height / rect.width);
        } else {
            final ArticleBlock rect = this.model.layout.rect;
            this.width      = rect.width * 2;
            this.height     = rect.height * 2;
        }
    }

    @Override public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
    @Override public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.LOCAL;
    }

    @Override public void cleanup() {
    }
    @Override public void cancel() {}

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // The scale is measured over the block shrunk by 2 units on each side. For example, a 392
        // wide output over a 200 wide block gives 392 / 196 = 2.
        float dpmm = width * 1.0f / (model.layout.rect.width-4);
        Bitmap bitmap = createBitmap(width, height, RGB_565);

        Page2 edition = model.layout.edition.page;
        PdfDocument document = model.provider.getDocument(edition.pageNumber);
        // The offsets are the inset corner times the scale, clamped to at least 0. The slice size
        // is passed in block units.
        boolean success = document != null && document.renderPageSliceToBitmap(
                bitmap, edition.pageNumber,
                max(0, (int)((model.layout.rect.x+2) * dpmm)),
                max(0, (int)((model.layout.rect.y+2) * dpmm)),
                model.layout.rect.width-4, model.layout.rect.height-4,
                dpmm, dpmm
        );
        // If rendering fails, a saved image file for the block, looked up with the scale times
        // 100, replaces the bitmap. Any error during that lookup leaves the load failed.
        if(!success) try {
            File file = NewsApi.getArticleImageFile(null, model.layout, (int)(dpmm * 100));
            if(file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                success = true;
            }
        } catch (Throwable ignore) {}

        if(success) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            callback.onDataReady(new ByteArrayInputStream(bos.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
