/*
 * Gives Glide a new slice loader on each build. The loader holds no state, so teardown has nothing
 * to release.
 */
package app.pdf.glide.slice;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfSliceLoaderFactory implements ModelLoaderFactory<PdfSliceModel, InputStream> {
    @Override
    public ModelLoader<PdfSliceModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfSliceLoader();
    }

    @Override
    public void teardown() {
    }
}
