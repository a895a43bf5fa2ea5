/*
 * Draws a title band along the bottom edge: a filled 44 dp rectangle with one StaticLayout of text
 * centred vertically inside it. Both paints are static and shared by every instance. They are
 * built once at class load from ServiceLocator's context, which must already be set. setTitle
 * rebuilds or clears the layout and invalidates, and onDraw paints only while a layout exists.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import app.features.NewsApi;
import app.di.ServiceLocator;

public class OrderImageTitle extends View {

    public static final Paint backgroundPaint;
    public static final TextPaint textPaint;

    static {
        backgroundPaint = new android.graphics.Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ServiceLocator.getInstance().context.getResources().getColor(R.color.newspaper_item_view_title_bg));
        backgroundPaint.setStyle(android.graphics.Paint.Style.FILL);

        textPaint = new android.text.TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(android.graphics.Color.parseColor("#000000"));
        // Text is 13 sp on large screens and 10 sp otherwise, converted to pixels with the display
        // metrics of ServiceLocator's context.
        float textSize = NewsApi.isLargeScreen() ? 13.f : 10.f;
        textPaint.setTextSize(android.util.TypedValue.applyDimension(android.util
                .TypedValue.COMPLEX_UNIT_SP, textSize, ServiceLocator.getInstance().context.getResources()
                .getDisplayMetrics()));
    }

    public StaticLayout layout;

    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        TypedArray arr = theme.obtainStyledAttributes(typedValue.data, new int[]{
                android.R.attr.textColorPrimary, android.R.attr.textColorSecondary});
        int primaryColor = arr.getColor(0, android.graphics.Color.WHITE);
        int secondaryColor = arr.getColor(1, android.graphics.Color.WHITE);
        arr.recycle();
        // textPaint is static, so this colour, the theme's primary text colour or white by
        // default, applies to every instance, and the last one constructed sets it.
        textPaint.setColor(primaryColor);

        setBackgroundColor(Color.TRANSPARENT);
    }

    private float getTitleHeight() {
        return NewsApi.dpToPx(44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != layout) {
            Rect r = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
            float left = 0;
            float right = r.width();
            float bottom = r.height();
            // Worked example: a 200 px tall view at density 2 has an 88 px band whose top edge is
            // at 112 px.
            float top = bottom - getTitleHeight();
            canvas.drawRect(left, top, right, bottom, backgroundPaint);

            int layoutState = canvas.save();

            float height = layout.getHeight();
            float translateLeft = 7.f * NewsApi.density;
            // Continuing the example, a 30 px text layout is translated to 200 - 88 + (88 - 30) /
            // 2 = 141 px, and 7 × 2 = 14 px in from the left.
            float translateTop = r.height() - getTitleHeight() + (getTitleHeight() - height) / 2;
            canvas.translate(translateLeft, translateTop);
            layout.draw(canvas);
            // Restoring to the saved count undoes the translation, so later drawing uses the
            // original origin.
            canvas.restoreToCount(layoutState);
        }
    }

    public void setTitle(String title) {
        layout = null;
        if (!TextUtils.isEmpty(title)) {
            // Text wraps at a fixed 320 dp whatever the view's width, so on a narrower view lines
            // can run past the right edge.
            layout = new StaticLayout(title, textPaint, NewsApi.dpToPx(320), Layout.Alignment.ALIGN_NORMAL, 1.f, 1.f, false);
        }
        invalidate();
    }
}
