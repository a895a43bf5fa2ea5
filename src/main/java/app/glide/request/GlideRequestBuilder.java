package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import k.d.a.n.m;
import k.d.a.n.r;
import k.d.a.n.t.k_2;
import k.d.a.n.v.c.l;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose overrides return the same builder, so chained calls keep the
 * GlideRequestBuilder type.
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(com.bumptech.glide.Glide glide, j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public com.bumptech.glide.request.BaseRequestOptions E(boolean shouldAnimate) {
        return (GlideRequestBuilder) super.E(shouldAnimate);
    }

    /**
     * Returns this rather than the superclass result so the chain stays on this builder.
     */
    @Override
    public com.bumptech.glide.RequestBuilder F(f<TranscodeType> targetListener) {
        super.F(targetListener);
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder G_2(com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder) super.G_2(requestOptions);
    }

    // Drops any previously added listeners before adding this one.
    @Override
    public com.bumptech.glide.RequestBuilder P(f<TranscodeType> targetListener) {
        L = null;
        super.F(targetListener);
        return this;
    }


    /**
     * Unlike the other model setters, this one also merges options built from g.G(k_2.a_4) into
     * the request.
     */
    @Override
    public com.bumptech.glide.RequestBuilder Q(Drawable drawable) {
        K = drawable;
        O = true;
        //Always send RequestOption.
        return (GlideRequestBuilder) G_2(g.G(k_2.a_4));
    }

    /**
     * Each model setter stores the model in K and sets O; a later call replaces the earlier model.
     */
    @Override
    public com.bumptech.glide.RequestBuilder S(Uri uri) {
        K = uri;
        O = true;
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder T(File file) {
        K = file;
        O = true;
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder U(Object resourceId) {
        K = resourceId;
        O = true;
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder V(String string) {
        K = string;
        O = true;
        return this;
    }

    /**
     * Stores the thumbnail request directly without going through the superclass.
     */
    @Override
    public com.bumptech.glide.RequestBuilder Y(com.bumptech.glide.RequestBuilder thumbnailRequest) {
        M = thumbnailRequest;
        return this;
    }

    @Override
    public com.bumptech.glide.RequestBuilder Z(k.d.a.k_2 transitionOptions) {
        super.Z(transitionOptions);
        return this;
    }

    /**
     * Routes a() through G_2, so merging options here behaves the same as calling G_2.
     */
    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestBuilder) super.G_2(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Copies through clone() so the copy keeps the builder's listeners, model and thumbnail as
     * well as its options.
     */
    @Override
    public com.bumptech.glide.request.BaseRequestOptions d_5() {
        return clone();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f(Class resourceClass) {
        return (GlideRequestBuilder) super.f(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g(k_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.g(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h() {
        return (GlideRequestBuilder) super.h();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions j(l strategy) {
        return (GlideRequestBuilder) super.j(strategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k(int placeholderId) {
        return (GlideRequestBuilder) super.k(placeholderId);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r(int width, int height) {
        return (GlideRequestBuilder) super.r(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions s(int resourceId) {
        return (GlideRequestBuilder) super.s(resourceId);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions t(Drawable drawable) {
        return (GlideRequestBuilder) super.t(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(h priority) {
        return (GlideRequestBuilder) super.u(priority);
    }

    @Override
    public <Y> com.bumptech.glide.request.BaseRequestOptions w(m<Y> option, Y value) {
        return (GlideRequestBuilder) super.w(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions x(com.bumptech.glide.load.Key key) {
        return (GlideRequestBuilder) super.x(key);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions y(boolean shouldUseAnimationPool) {
        return (GlideRequestBuilder) super.y(shouldUseAnimationPool);
    }

    /**
     * Always passes true to B, the same argument the options' z() uses.
     */
    @Override
    public com.bumptech.glide.request.BaseRequestOptions z(r<Bitmap> transformation) {
        return (GlideRequestBuilder) B(transformation, true);
    }
}
