/*
 * Builds Glide load data for a block slice. It keys the data by the block's pageId alone, sizes
 * the fetcher to the request, and accepts every slice model.
 */
package app.pdf.glide.slice;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class PdfSliceLoader implements ModelLoader<PdfSliceModel, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(PdfSliceModel model, int width, int height, com.bumptech.glide.load.Options options) {
        return new ModelLoader.LoadData<>(
                new ObjectKey(model.layout.pageId),
                new PdfSliceFetcher(model, width, height)
        );
    }

    @Override
    public boolean handles(PdfSliceModel model) {
        return true;
    }
}
