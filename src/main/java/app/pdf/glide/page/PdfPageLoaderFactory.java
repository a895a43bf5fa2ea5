/*
 * Gives Glide a new page loader on each build. The loader holds no state, so teardown has nothing
 * to release.
 */
package app.pdf.glide.page;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfPageLoaderFactory implements ModelLoaderFactory<PdfPageModel, InputStream> {
    @Override
    public ModelLoader<PdfPageModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new PdfPageLoader();
    }

    @Override
    public void teardown() {
    }
}
