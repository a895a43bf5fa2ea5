package app.pdf.glide.page;

import java.io.InputStream;

import k.d.a.n.u.n;
import k.d.a.s.b;

public class PdfPageLoader implements n<PdfPageModel, InputStream> {
    @Override
    public n.a<InputStream> a(PdfPageModel model, int width, int height, k.d.a.n.n options) {
        return new n.a(
                new b(model.page),
                new PdfPageFetcher(model, width, height)
        );
    }

    @Override
    public boolean b(PdfPageModel model) {
        return true;
    }
}
