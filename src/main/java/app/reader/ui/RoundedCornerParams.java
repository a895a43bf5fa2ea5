/*
 * Holds the drawing settings for a rounded-corner shape and loads several of them from styled
 * attributes. readAttributes fills the radius, unit, border width, fill colour and corner mode,
 * and resolveRadius turns the radius into pixels for a given width.
 */
package app.reader.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.torsatra.ThemeAttrIds;

public class RoundedCornerParams {
    public enum CornerMode {
        RoundAllCorners,
        RoundTopCorners
    }

    public enum RadiusUnit {
        ABSOLUTE,
        RELATIVE
    }

    public int borderWidth;
    public int fillColor;

    public int marginBottom;
    public int marginTop;

    public int elevation;

    public float cornerRadius;
    public RadiusUnit radiusUnit;

    /**
     * Defaults to rounding all corners until attributes say otherwise.
     */
    public CornerMode cornerMode = CornerMode.RoundAllCorners;

    public int cornerPadding;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copies the fill paint's settings, including the anti-alias flag, at the time the object is
     * built.
     */
    public Paint borderPaint = new Paint(paint);

    /**
     * A RELATIVE radius is a fraction of usableWidth capped at 1, so 0.25 with a width of 400
     * gives 100 and 1.5 gives 400; any other unit, including none, returns the raw radius.
     */
    public float resolveRadius(int usableWidth) {
        if(radiusUnit == RadiusUnit.RELATIVE) {
            float ratio = Math.min(1f, cornerRadius);
            return ratio * usableWidth;
        }

        return cornerRadius;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ThemeAttrIds.roundedCornerAttrs);

        TypedValue cr = new TypedValue();
        // A dimension value becomes an absolute radius and a plain float a relative one; any other
        // type leaves radius and unit unchanged.
        if(a.getValue(2, cr)) {
            if(cr.type == TypedValue.TYPE_DIMENSION) {
                this.cornerRadius = a.getDimension(2, 0);
                this.radiusUnit = RadiusUnit.ABSOLUTE;
            } else if(cr.type == TypedValue.TYPE_FLOAT) {
                this.cornerRadius = a.getFloat(2, 0);
                this.radiusUnit = RadiusUnit.RELATIVE;
            }
        }
        this.borderWidth = (int)a.getDimension(1, 0);
        // The fill colour defaults to fully transparent; index 3 set to true rounds only the top
        // corners.
        this.fillColor = a.getColor(0, 0x00000000);
        cornerMode = a.getBoolean(3, false) ? CornerMode.RoundTopCorners : CornerMode.RoundAllCorners;

        // Returns the TypedArray to the system, so it must not be read after this.
        a.recycle();
    }
}
