/*
 * Replacement span that draws a line in the paint's colour at the top of the line, from x 0 to
 * lineWidth, in place of the spanned text.
 */
package app.reader.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class LineSpan extends ReplacementSpan {

	public int lineWidth;

	public LineSpan(int width) {
		lineWidth = width;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// The reported width of 1 px means the replaced text takes almost no horizontal room.
		return 1;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		canvas.drawLine(0.0F, (float)top, (float)lineWidth, (float)top, paint);
	}
}
