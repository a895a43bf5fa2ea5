package app.glide.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import k.d.a.j;
import k.d.a.o.h;
import k.d.a.o.m;
import k.d.a.r.g;

/**
 * Request manager that hands out GlideRequestBuilder instances for all load calls.
 */
public class GlideRequestManager extends j {

    public GlideRequestManager(k.d.a.c glide, h lifecycle,
                               m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder created here uses this manager's f and g_2, so the typed overrides below can
     * cast safely.
     */
    @Override
    public k.d.a.i d(Class resourceClass) {
        return new GlideRequestBuilder<>(f, this, resourceClass, g_2);
    }


    @Override
    public k.d.a.i j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public k.d.a.i k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public k.d.a.i n(Drawable drawable) {
        return (GlideRequestBuilder) k().Q(drawable);
    }

    @Override
    public k.d.a.i o(Uri uri) {
        return (GlideRequestBuilder) k().S(uri);
    }

    @Override
    public k.d.a.i p(Object model) {
        return (GlideRequestBuilder) k().U(model);
    }

    @Override
    public k.d.a.i q(String string) {
        return (GlideRequestBuilder) k().V(string);
    }

    /**
     * Non-GlideRequestOptions are merged into a fresh GlideRequestOptions first, so the stored
     * options always have that type.
     */
    @Override
    public void t(g options) {
        if (options instanceof GlideRequestOptions) {
            super.t(options);
        } else {
            super.t(new GlideRequestOptions().applyRequestOptions(options));
        }
    }
}
