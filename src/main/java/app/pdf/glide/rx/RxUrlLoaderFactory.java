package app.pdf.glide.rx;

import java.io.InputStream;

import k.d.a.n.u.n;
import k.d.a.n.u.o;
import k.d.a.n.u.r;

public final class RxUrlLoaderFactory implements o<RxUrlLoadModel, InputStream> {
    /**
     * Holds no state, so each call returns a new loader.
     */
    public n<RxUrlLoadModel, InputStream> b(r multiFactory) {
        return new RxUrlLoader();
    }
}
