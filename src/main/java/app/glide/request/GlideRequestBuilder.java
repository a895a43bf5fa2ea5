/*
 * Wraps Glide's request builder so that every chained call returns GlideRequestBuilder rather than
 * the base type, and callers can keep chaining without casts. No override adds behaviour of its
 * own. Each one passes its arguments to the superclass method of the same name, then either casts
 * that method's result or returns this instance. GlideRequestManager.as() creates these builders
 * and passes in the manager's glide and context.
 */
package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Takes the same four arguments as the superclass and keeps no fields of its own, so all
     * request state lives in the superclass.
     */
    public GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Most overrides follow this form: call super, then cast its result. This works only while the
     * superclass hands back this builder or an object of this same class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean shouldAnimate) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(shouldAnimate);
    }

    /**
     * Adds to the listeners already registered, unlike listener() below. It returns this instance
     * itself instead of casting the superclass result.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> targetListener) {
        super.addListener(targetListener);
        return this;
    }

    /**
     * Accepts any BaseRequestOptions subtype, so both GlideRequestOptions and plain RequestOptions
     * merge here; the merging itself is done by the superclass.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    // Drops any previously added listeners before adding this one.
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> targetListener) {
        // Like addListener(), this returns this instance itself rather than the value from super.
        super.listener(targetListener);
        return this;
    }


    /**
     * Unlike the other model setters, this one also merges options that skip the disk cache into
     * the request.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
    }

    /**
     * Each model setter stores the model; a later call replaces the earlier model.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        // The File, Uri, Object and String setters differ only in the model type they pass on.
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object resourceId) {
        // The parameter is named resourceId but typed Object, so any model, not just an id, goes
        // through this overload.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * Stores the thumbnail request.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> thumbnail(com.bumptech.glide.RequestBuilder thumbnailRequest) {
        // Takes a raw RequestBuilder, so a thumbnail request of any transcode type is accepted
        // without a compile-time check.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Returns this, like addListener(). The transition's second type must accept
        // TranscodeType, so for example a Drawable transition fits a Drawable builder.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast expects the superclass copy to keep this builder's runtime class, as a copy
        // made through Object.clone does.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class resourceClass) {
        // Raw Class parameter: any resource class is accepted and passed on unchecked.
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        // downsample, override, placeholder and error only record settings for the later load;
        // nothing is decoded at this point.
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the target view.
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // The type parameter Y ties the value's type to the Option's type at compile time.
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        // The key becomes part of the cache key, so a different key makes earlier cached results
        // miss.
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean shouldUseAnimationPool) {
        // The parameter named shouldUseAnimationPool is passed on as the skip flag: true keeps the
        // result out of the memory cache.
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(shouldUseAnimationPool);
    }

    /**
     * Marks the transformation as required, as the options' transform() does.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }
}
