package app.pdf.glide.slice;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import k.d.a.s.b;

public class PdfSliceLoader implements n<PdfSliceModel, InputStream> {
    /**
     * The page id alone is the signature, so the requested size and fetcher settings take no part
     * in it.
     */
    @Override
    public n.a<InputStream> a(PdfSliceModel model, int width, int height, com.bumptech.glide.load.Options options) {
        return new n.a(
                new b(model.layout.pageId),
                new PdfSliceFetcher(model, width, height)
        );
    }

    @Override
    public boolean b(PdfSliceModel model) {
        return true;
    }
}
