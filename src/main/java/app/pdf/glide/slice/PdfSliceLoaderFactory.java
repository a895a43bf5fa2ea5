package app.pdf.glide.slice;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfSliceLoaderFactory implements o<PdfSliceModel, InputStream> {
    @Override
    public n<PdfSliceModel, InputStream> b(r multiFactory) {
        return new PdfSliceLoader();
    }
}
