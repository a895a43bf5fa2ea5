/*
 * Text view that draws a grey horizontal line on each side of its text at half the view's height,
 * leaving a gap for the text's first line and the compound drawable padding.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evsanor.stlouis.android.hc.R;

public class HeaderTextView extends AppCompatTextView {

    public Paint linePaint;

    public HeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public HeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HeaderTextView(Context context) {
        super(context);
        initPaint();
    }

    public final void initPaint(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.grey_1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int iconPadding = getCompoundDrawablePadding();
        // Width of the first text line. Each line stops half of this width, plus the drawable
        // padding, from the center. For example, with a view width of 300, text width of 100 and
        // padding of 8, the left line ends at 92 and the right one starts at 208.
        int txtPadding = (int) getLayout().getLineMax(0);
        int yLine = getHeight()/2;

        // Horizontal lines on both sides of the centered text
        canvas.drawLine(getPaddingLeft(), yLine, getWidth()/2 - txtPadding/2 - iconPadding, yLine, linePaint);
        canvas.drawLine(getWidth()/2  + txtPadding/2 + iconPadding, yLine, getWidth() - getPaddingRight(), yLine, linePaint);

        canvas.save();
    }
}
