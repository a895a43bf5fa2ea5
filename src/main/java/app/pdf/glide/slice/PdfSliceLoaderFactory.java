package app.pdf.glide.slice;

import java.io.InputStream;

import k.d.a.n.u.n;
import k.d.a.n.u.o;
import k.d.a.n.u.r;

public class PdfSliceLoaderFactory implements o<PdfSliceModel, InputStream> {
    @Override
    public n<PdfSliceModel, InputStream> b(r multiFactory) {
        return new PdfSliceLoader();
    }
}
