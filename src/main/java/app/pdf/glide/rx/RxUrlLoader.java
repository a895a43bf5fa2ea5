package app.pdf.glide.rx;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import k.d.a.s.b;

public final class RxUrlLoader implements n<RxUrlLoadModel, InputStream> {
    public n.a<InputStream> a(RxUrlLoadModel model, int width, int height, com.bumptech.glide.load.Options options) {
        // Only the object key forms the signature, so sources that differ but share a key share
        // one cache entry.
        return new n.a(new b(model.objectKey), new RxUrlFetcher(model));
    }

    public boolean b(RxUrlLoadModel model) {
        return true;
    }
}
