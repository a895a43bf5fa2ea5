package app.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import k.d.a.n.m;
import k.d.a.n.r;
import k.d.a.n.t.k_2;
import k.d.a.n.v.c.l;
import com.bumptech.glide.request.RequestOptions;

/**
 * Subclass of options that re-casts every chained call to its own type, so callers keep a
 * GlideRequestOptions through the chain.
 */
final public class GlideRequestOptions extends g implements Cloneable {


    @Override
    public com.bumptech.glide.request.BaseRequestOptions E(boolean shouldAnimate) {
        return (GlideRequestOptions) super.E(shouldAnimate);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions a(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    /**
     * Same merge as a(), but typed to return GlideRequestOptions so callers need no cast.
     */
    public GlideRequestOptions applyRequestOptions(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * Delegates to d_5() rather than Object.clone(), so a clone goes through the superclass copy
     * path and stays a GlideRequestOptions.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions f(Class resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions g(k_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions j(l downsampleStrategy) {
        return (GlideRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions k(int resourceId) {
        return (GlideRequestOptions) super.k(resourceId);
    }

    // Sets the flag directly instead of delegating to the superclass.
    @Override
    public com.bumptech.glide.request.BaseRequestOptions m() {
        y = true;
        return this;
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions r(int width, int height) {
        return (GlideRequestOptions) super.r(width, height);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions s(int resourceId) {
        return (GlideRequestOptions) super.s(resourceId);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions t(Drawable drawable) {
        return (GlideRequestOptions) super.t(drawable);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions u(h priority) {
        return (GlideRequestOptions) super.u(priority);
    }

    @Override
    public <Y> com.bumptech.glide.request.BaseRequestOptions w(m<Y> option, Y value) {
        return (GlideRequestOptions) super.w(option, value);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions x(com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.x(key);
    }

    @Override
    public com.bumptech.glide.request.BaseRequestOptions y(boolean shouldUseAnimationPool) {
        return (GlideRequestOptions) super.y(shouldUseAnimationPool);
    }

    /**
     * Always passes true to B, the same argument the builder's z() uses.
     */
    @Override
    public com.bumptech.glide.request.BaseRequestOptions z(r<Bitmap> transformation) {
        return (GlideRequestOptions) B(transformation, true);
    }
}
