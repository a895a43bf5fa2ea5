package app.glide.request;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out GlideRequestBuilder instances for all load calls.
 */
public class GlideRequestManager extends j {

    public GlideRequestManager(com.bumptech.glide.Glide glide, h lifecycle,
                               m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder created here uses this manager's f and g_2, so the typed overrides below can
     * cast safely.
     */
    @Override
    public com.bumptech.glide.RequestBuilder d(Class resourceClass) {
        return new GlideRequestBuilder<>(f, this, resourceClass, g_2);
    }


    @Override
    public com.bumptech.glide.RequestBuilder j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public com.bumptech.glide.RequestBuilder k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public com.bumptech.glide.RequestBuilder n(Drawable drawable) {
        return (GlideRequestBuilder) k().Q(drawable);
    }

    @Override
    public com.bumptech.glide.RequestBuilder o(Uri uri) {
        return (GlideRequestBuilder) k().S(uri);
    }

    @Override
    public com.bumptech.glide.RequestBuilder p(Object model) {
        return (GlideRequestBuilder) k().U(model);
    }

    @Override
    public com.bumptech.glide.RequestBuilder q(String string) {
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
