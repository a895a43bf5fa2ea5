package app.news.client.core.ui.images.glide;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.pdf.glide.rx.RxUrlLoadModel;
import app.pdf.glide.rx.RxUrlLoaderFactory;
import app.pdf.glide.page.PdfPageLoaderFactory;
import app.pdf.glide.page.PdfPageModel;
import app.pdf.glide.slice.PdfSliceLoaderFactory;
import app.pdf.glide.slice.PdfSliceModel;

import com.bumptech.glide.Registry;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import k.d.a.p.d;

public final class ImageGlideModule extends d {
    @Override
    public void b(Context context, c glide, Registry registry) {
        i.e(context, "context");
        i.e(glide, "glide");
        i.e(registry, "registry");
        // Each model type is mapped to its own factory producing an InputStream, so slice, page
        // and rx-url models can be passed directly to a load request.
        registry.c(PdfSliceModel.class, InputStream.class, new PdfSliceLoaderFactory());
        registry.c(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory());
        registry.c(RxUrlLoadModel.class, InputStream.class, new RxUrlLoaderFactory());
    }
}
