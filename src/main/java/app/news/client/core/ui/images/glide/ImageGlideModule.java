/*
 * Registers three extra Glide model loaders, so PDF slice models, PDF page models and
 * RxUrlLoadModel objects can be passed to Glide like ordinary image sources. Each factory turns
 * its model type into an InputStream, and Glide decodes that stream with its usual decoders.
 */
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
import com.bumptech.glide.module.AppGlideModule;

public final class ImageGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(registry, "registry");
        // append places each loader after any already registered for the same model and data
        // classes, so these loaders add to Glide's handling and do not replace it.
        registry.append(PdfSliceModel.class, InputStream.class, new PdfSliceLoaderFactory());
        registry.append(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new RxUrlLoaderFactory());
    }
}
