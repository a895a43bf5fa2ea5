package app.pdf.glide.page;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import k.d.a.s.b;

public class PdfPageLoader implements n<PdfPageModel, InputStream> {
    @Override
    public n.a<InputStream> a(PdfPageModel model, int width, int height, com.bumptech.glide.load.Options options) {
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
