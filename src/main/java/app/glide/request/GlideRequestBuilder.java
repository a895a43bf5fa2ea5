package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import k.d.a.h;
import k.d.a.j;
import k.d.a.n.m;
import k.d.a.n.r;
import k.d.a.n.t.k_2;
import k.d.a.n.v.c.l;
import k.d.a.r.f;
import k.d.a.r.g;

/**
 * Request builder whose overrides return the same builder, so chained calls keep the
 * GlideRequestBuilder type.
 */
public class GlideRequestBuilder<TranscodeType> extends k.d.a.i<TranscodeType> implements Cloneable {

    public GlideRequestBuilder(k.d.a.c glide, j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    @Override
    public k.d.a.r.a E(boolean shouldAnimate) {
        return (GlideRequestBuilder) super.E(shouldAnimate);
    }

    /**
     * Returns this rather than the superclass result so the chain stays on this builder.
     */
    @Override
    public k.d.a.i F(f<TranscodeType> targetListener) {
        super.F(targetListener);
        return this;
    }

    @Override
    public k.d.a.i G_2(k.d.a.r.a<?> requestOptions) {
        return (GlideRequestBuilder) super.G_2(requestOptions);
    }

    // Drops any previously added listeners before adding this one.
    @Override
    public k.d.a.i P(f<TranscodeType> targetListener) {
        L = null;
        super.F(targetListener);
        return this;
    }


    /**
     * Unlike the other model setters, this one also merges options built from g.G(k_2.a_4) into
     * the request.
     */
    @Override
    public k.d.a.i Q(Drawable drawable) {
        K = drawable;
        O = true;
        //Always send RequestOption.
        return (GlideRequestBuilder) G_2(g.G(k_2.a_4));
    }

    /**
     * Each model setter stores the model in K and sets O; a later call replaces the earlier model.
     */
    @Override
    public k.d.a.i S(Uri uri) {
        K = uri;
        O = true;
        return this;
    }

    @Override
    public k.d.a.i T(File file) {
        K = file;
        O = true;
        return this;
    }

    @Override
    public k.d.a.i U(Object resourceId) {
        K = resourceId;
        O = true;
        return this;
    }

    @Override
    public k.d.a.i V(String string) {
        K = string;
        O = true;
        return this;
    }

    /**
     * Stores the thumbnail request directly without going through the superclass.
     */
    @Override
    public k.d.a.i Y(k.d.a.i thumbnailRequest) {
        M = thumbnailRequest;
        return this;
    }

    @Override
    public k.d.a.i Z(k.d.a.k_2 transitionOptions) {
        super.Z(transitionOptions);
        return this;
    }

    /**
     * Routes a() through G_2, so merging options here behaves the same as calling G_2.
     */
    @Override
    public k.d.a.r.a a(k.d.a.r.a<?> other) {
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
    public k.d.a.r.a d_5() {
        return clone();
    }

    @Override
    public k.d.a.r.a f(Class resourceClass) {
        return (GlideRequestBuilder) super.f(resourceClass);
    }

    @Override
    public k.d.a.r.a g(k_2 diskCacheStrategy) {
        return (GlideRequestBuilder) super.g(diskCacheStrategy);
    }

    @Override
    public k.d.a.r.a h() {
        return (GlideRequestBuilder) super.h();
    }

    @Override
    public k.d.a.r.a j(l strategy) {
        return (GlideRequestBuilder) super.j(strategy);
    }

    @Override
    public k.d.a.r.a k(int placeholderId) {
        return (GlideRequestBuilder) super.k(placeholderId);
    }

    @Override
    public k.d.a.r.a n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public k.d.a.r.a o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public k.d.a.r.a p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public k.d.a.r.a r(int width, int height) {
        return (GlideRequestBuilder) super.r(width, height);
    }

    @Override
    public k.d.a.r.a s(int resourceId) {
        return (GlideRequestBuilder) super.s(resourceId);
    }

    @Override
    public k.d.a.r.a t(Drawable drawable) {
        return (GlideRequestBuilder) super.t(drawable);
    }

    @Override
    public k.d.a.r.a u(h priority) {
        return (GlideRequestBuilder) super.u(priority);
    }

    @Override
    public <Y> k.d.a.r.a w(m<Y> option, Y value) {
        return (GlideRequestBuilder) super.w(option, value);
    }

    @Override
    public k.d.a.r.a x(k.d.a.n.l key) {
        return (GlideRequestBuilder) super.x(key);
    }

    @Override
    public k.d.a.r.a y(boolean shouldUseAnimationPool) {
        return (GlideRequestBuilder) super.y(shouldUseAnimationPool);
    }

    /**
     * Always passes true to B, the same argument the options' z() uses.
     */
    @Override
    public k.d.a.r.a z(r<Bitmap> transformation) {
        return (GlideRequestBuilder) B(transformation, true);
    }
}
