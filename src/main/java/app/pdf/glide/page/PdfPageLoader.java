/*
 * Turns a page model into Glide load data. The data holds a cache key built from the page and both
 * fit flags, and a fetcher that renders at the requested size.
 */
package app.pdf.glide.page;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class PdfPageLoader implements ModelLoader<PdfPageModel, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(PdfPageModel model, int width, int height, com.bumptech.glide.load.Options options) {
        return new ModelLoader.LoadData<>(
                // The fit mode changes the rendering, so it is part of the key.
                new ObjectKey(java.util.Arrays.asList(model.page, model.fitToWidth, model.fitToHeight)),
                new PdfPageFetcher(model, width, height)
        );
    }

    /**
     * Every page model is accepted.
     */
    @Override
    public boolean handles(PdfPageModel model) {
        return true;
    }
}
