/*
 * Request manager that hands out GlideRequestBuilder instead of Glide's base builder, and stores
 * its default options as GlideRequestOptions. as() builds each typed builder. asBitmap() and
 * asDrawable() get their builder from the superclass, which calls as(), and then cast it. Each
 * load overload starts from asDrawable().
 */
package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder created here uses this manager's glide and context, so the typed overrides below can
     * cast safely.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }


    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The superclass adds its bitmap decode option to the builder before returning it.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Drawable drawable) {
        // Each load overload returns a Drawable-typed builder whatever the model is; call
        // asBitmap() first to load as a Bitmap instead.
        return asDrawable().load(drawable);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // A plain RequestOptions is merged into a new GlideRequestOptions, so the stored defaults
        // are always that class. For example, RequestOptions with centerCrop becomes a
        // GlideRequestOptions with centerCrop set. A GlideRequestOptions is passed on as is.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().applyRequestOptions(options));
        }
    }
}
