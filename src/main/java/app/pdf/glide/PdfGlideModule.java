/*
 * Lets callers clear Glide requests without touching a dead screen, and plugs PDF and reactive URL
 * loaders into Glide. The clear helpers ask isContextAlive first, then call Glide and drop any
 * error, so clearing on a finished screen does nothing. registerComponents maps three model types
 * to InputStream loaders, and Glide then decodes those streams as images.
 */
package app.pdf.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Registry;

import java.io.InputStream;

import app.torsatra.BaseNavigator;
import app.pdf.glide.page.PdfPageLoaderFactory;
import app.pdf.glide.page.PdfPageModel;
import app.pdf.glide.rx.RxUrlLoadModel;
import app.pdf.glide.rx.RxUrlLoaderFactory;
import app.pdf.glide.slice.PdfSliceLoaderFactory;
import app.pdf.glide.slice.PdfSliceModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.Target;

public final class PdfGlideModule extends AppGlideModule {

    /**
     * Returns false when either argument is null. Otherwise it returns true unless an activity is
     * found for the context and that activity is destroyed, so a context with no activity counts
     * as alive.
     */
    public static boolean isContextAlive(Context context, Object view) {
        if(context == null || view == null) return false;
        Activity activity = BaseNavigator.findActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearView(Context context, View view) {
        if(!isContextAlive(context, view)) return;
        try {
            Glide.with(context).clear(view);
        } catch (Throwable ignore) {}
    }

    @Deprecated
    public static void clearTarget(Context context, Target<?> target) {
        if(!isContextAlive(context, target)) return;
        try {
            Glide.with(context).clear(target);
        } catch (Throwable ignore) {}
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(PdfSliceModel.class, InputStream.class, new PdfSliceLoaderFactory());
        registry.append(PdfPageModel.class, InputStream.class, new PdfPageLoaderFactory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new RxUrlLoaderFactory());
    }
}
