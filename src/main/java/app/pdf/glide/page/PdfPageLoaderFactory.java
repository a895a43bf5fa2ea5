package app.pdf.glide.page;

import java.io.InputStream;

import k.d.a.n.u.n;
import k.d.a.n.u.o;
import k.d.a.n.u.r;

public class PdfPageLoaderFactory implements o<PdfPageModel, InputStream> {
    /**
     * Holds no state, so each call returns a new loader.
     */
    @Override
    public n<PdfPageModel, InputStream> b(r multiFactory) {
        return new PdfPageLoader();
    }
}
