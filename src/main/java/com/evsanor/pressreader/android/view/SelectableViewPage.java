/*
 * Draws a page thumbnail: the image scaled to fit, the 1-based page number centred at the bottom,
 * and a stroked frame while checked. Each setter stores its value and calls invalidate so onDraw
 * repaints with it.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

import app.features.NewsApi;

/**
 * A page thumbnail in the page picker: shows its page number under the image and a frame while
 * it is checked.
 */
public class SelectableViewPage extends AppCompatImageView {
    public boolean checked;
    /** The page's 0-based position; the label shows position + 1. */
    public int pageNumber;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableViewPage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(NewsApi.dpToPx(3));
        framePaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        labelPaint.setTextSize(NewsApi.spToPx(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.DKGRAY);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one descent above the bottom so descenders stay inside the view;
        // pageNumber 0 shows "1".
        canvas.drawText(String.valueOf(pageNumber + 1), getWidth() / 2f, getHeight() - labelPaint.descent(), labelPaint);
        if (checked) {
            // A stroke is centred on its path, so a half-width inset keeps all of it inside the
            // view: a 3 dp stroke is inset 1.5 dp.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
