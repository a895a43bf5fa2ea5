/*
 * Pairs a reactive URL model with its fetcher and caches by the objectKey string alone. Models
 * with equal keys therefore share cached results even when their sources differ.
 */
package app.pdf.glide.rx;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class RxUrlLoader implements ModelLoader<RxUrlLoadModel, InputStream> {
    public ModelLoader.LoadData<InputStream> buildLoadData(RxUrlLoadModel model, int width, int height, com.bumptech.glide.load.Options options) {
        return new ModelLoader.LoadData<>(new ObjectKey(model.objectKey), new RxUrlFetcher(model));
    }

    public boolean handles(RxUrlLoadModel model) {
        return true;
    }
}
