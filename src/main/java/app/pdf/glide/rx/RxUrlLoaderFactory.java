/*
 * Gives Glide a new reactive URL loader on each build. The loader holds no state, so teardown has
 * nothing to release.
 */
package app.pdf.glide.rx;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class RxUrlLoaderFactory implements ModelLoaderFactory<RxUrlLoadModel, InputStream> {
    public ModelLoader<RxUrlLoadModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new RxUrlLoader();
    }

    @Override
    public void teardown() {
    }
}
