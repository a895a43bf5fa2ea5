/*
 * Subclass of RequestOptions in which every override only narrows the return type to
 * GlideRequestOptions, so option chains keep this type. Each override calls the superclass method
 * and casts its result. The cast expects the superclass to return this object or a copy of the
 * same class. GlideRequestManager wraps plain options in this class, and applyRequestOptions() is
 * the merge it uses to do so.
 */
package app.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Declared final, so no further subclass can change the class that the casts below receive.
 */
final public class GlideRequestOptions extends RequestOptions implements Cloneable {


    @Override
    public GlideRequestOptions useAnimationPool(boolean shouldAnimate) {
        return (GlideRequestOptions) super.useAnimationPool(shouldAnimate);
    }

    @Override
    public GlideRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Merges other into this object; other can be a plain RequestOptions or another
        // GlideRequestOptions.
        return (GlideRequestOptions) super.apply(other);
    }

    /**
     * Same merge as apply(), but typed to return GlideRequestOptions so callers need no cast.
     */
    public GlideRequestOptions applyRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // After autoClone(), later changes are made on a copy rather than on this object. The cast
        // holds because that copy comes from clone() below.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions centerCrop() {
        // centerCrop() is required: applying it to a resource type with no matching transformation
        // fails, unlike the optional variants below.
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions clone() {
        // Copies the options. The cast expects the copy to keep this class, as one made through
        // Object.clone does.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class resourceClass) {
        // Raw Class parameter, so any resource class passes unchecked.
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public GlideRequestOptions lock() {
        // After lock(), changing these options throws in the superclass unless autoClone() was
        // also called.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y ties the value's type to the option's type at compile time.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key key) {
        // The key is mixed into the cache key, so a new key means a fresh load.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean shouldUseAnimationPool) {
        // shouldUseAnimationPool is passed on as the skip flag: true keeps results out of the
        // memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(shouldUseAnimationPool);
    }

    /**
     * Marks the transformation as required, as the builder's transform() does.
     */
    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }
}
