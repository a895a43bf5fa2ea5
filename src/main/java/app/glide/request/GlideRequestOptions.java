package app.glide.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import k.d.a.h;
import k.d.a.n.m;
import k.d.a.n.r;
import k.d.a.n.t.k_2;
import k.d.a.n.v.c.l;
import k.d.a.r.g;

/**
 * Subclass of options that re-casts every chained call to its own type, so callers keep a
 * GlideRequestOptions through the chain.
 */
final public class GlideRequestOptions extends g implements Cloneable {


    @Override
    public k.d.a.r.a E(boolean shouldAnimate) {
        return (GlideRequestOptions) super.E(shouldAnimate);
    }

    @Override
    public k.d.a.r.a a(k.d.a.r.a<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    /**
     * Same merge as a(), but typed to return GlideRequestOptions so callers need no cast.
     */
    public GlideRequestOptions applyRequestOptions(k.d.a.r.a<?> other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public k.d.a.r.a b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public k.d.a.r.a c() {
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
    public k.d.a.r.a d_5() {
        return (GlideRequestOptions) super.d_5();
    }

    @Override
    public k.d.a.r.a f(Class resourceClass) {
        return (GlideRequestOptions) super.f(resourceClass);
    }

    @Override
    public k.d.a.r.a g(k_2 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    public k.d.a.r.a h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public k.d.a.r.a j(l downsampleStrategy) {
        return (GlideRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public k.d.a.r.a k(int resourceId) {
        return (GlideRequestOptions) super.k(resourceId);
    }

    // Sets the flag directly instead of delegating to the superclass.
    @Override
    public k.d.a.r.a m() {
        y = true;
        return this;
    }

    @Override
    public k.d.a.r.a n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public k.d.a.r.a o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public k.d.a.r.a p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public k.d.a.r.a r(int width, int height) {
        return (GlideRequestOptions) super.r(width, height);
    }

    @Override
    public k.d.a.r.a s(int resourceId) {
        return (GlideRequestOptions) super.s(resourceId);
    }

    @Override
    public k.d.a.r.a t(Drawable drawable) {
        return (GlideRequestOptions) super.t(drawable);
    }

    @Override
    public k.d.a.r.a u(h priority) {
        return (GlideRequestOptions) super.u(priority);
    }

    @Override
    public <Y> k.d.a.r.a w(m<Y> option, Y value) {
        return (GlideRequestOptions) super.w(option, value);
    }

    @Override
    public k.d.a.r.a x(k.d.a.n.l key) {
        return (GlideRequestOptions) super.x(key);
    }

    @Override
    public k.d.a.r.a y(boolean shouldUseAnimationPool) {
        return (GlideRequestOptions) super.y(shouldUseAnimationPool);
    }

    /**
     * Always passes true to B, the same argument the builder's z() uses.
     */
    @Override
    public k.d.a.r.a z(r<Bitmap> transformation) {
        return (GlideRequestOptions) B(transformation, true);
    }
}
