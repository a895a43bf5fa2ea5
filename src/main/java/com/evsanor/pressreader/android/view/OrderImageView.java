/*
 * An image view that stays invisible until an image is set. Each setImageBitmap or
 * setImageResource call makes it visible, notifies the listener and posts ImageRefreshRunnable
 * after 100 ms. When the first styled attribute is true, it starts with a 200×200 placeholder in
 * the window background colour. In MATRIX scale type, setFrame scales the drawable to fill the
 * frame width.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import app.torsatra.ThemeAttrIds;
import app.news.reader.core.ui.ImageRefreshRunnable;

public class OrderImageView extends AppCompatImageView {
    public OnImageChangedListener listener;

    public OrderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrIds.orderImageViewAttrs);
        if (a.getBoolean(0, false)) {
            // Calling the super method bypasses the override below, so this placeholder neither
            // shows the view nor notifies a listener.
            super.setImageBitmap(createPlaceholder(200, 200));
        }
        a.recycle();
    }

    public Bitmap bitmap;

    @Override
    public void setImageBitmap(Bitmap bm) {
        setVisibility(VISIBLE);
        super.setImageBitmap(bm);
        if (listener != null) listener.onImageChanged(this);
        postDelayed(new ImageRefreshRunnable(this), 100);


    }

    @Override
    public void setImageResource(int resId) {
        setVisibility(VISIBLE);
        super.setImageResource(resId);
        if (listener != null) listener.onImageChanged(this);
        postDelayed(new ImageRefreshRunnable(this), 100);
    }

    /**
     * Each call replaces the bitmap field. RGB_565 uses 2 bytes per pixel, so 200×200 takes 80,000
     * bytes. getColor requires windowBackground to resolve to a colour resource.
     */
    public final Bitmap createPlaceholder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, typedValue, true);
        setBackgroundResource(typedValue.resourceId);
        canvas.drawColor(getContext().getResources().getColor(typedValue.resourceId));
        return bitmap;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the listener stops callbacks from images set after the view leaves the window;
        // it must be set again after reattaching.
        listener = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {

            int width = right - left;

        }
    }

    public void setEmptyImage(int w, int h) {
        // Unlike the constructor's placeholder, this goes through the overridden setImageBitmap,
        // so the view becomes visible and the listener fires.
        setImageBitmap(createPlaceholder(w, h));
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // The check for an intrinsic width above 0 skips drawables with no size (−1) and avoids
        // dividing by zero.
        if (getScaleType() == ScaleType.MATRIX && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            Matrix m = getImageMatrix();
            float s = r - l;
            s /= getDrawable().getIntrinsicWidth();
            // Example: a 300 px frame and a 600 px drawable give s = 0.5 on both axes, anchored at
            // the top-left, so the height scales by the same factor.
            m.setScale(s, s, 0, 0);
            setImageMatrix(m);
        }

        return super.setFrame(l, t, r, b);
    }

    public void setListener(OnImageChangedListener listener) {
        this.listener = listener;
    }

    public interface OnImageChangedListener {
        void onImageChanged(OrderImageView view);
    }
}
