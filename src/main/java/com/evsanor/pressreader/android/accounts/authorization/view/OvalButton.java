/*
 * Keeps one GradientDrawable set to an oval as the button's background, and setColor and
 * setBorderColor recolour that same drawable's fill and ring.
 */
package com.evsanor.pressreader.android.accounts.authorization.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * A round image button filled with one colour and ringed with another.
 */
public class OvalButton extends AppCompatImageButton {
    public final GradientDrawable oval = new GradientDrawable();

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        oval.setShape(GradientDrawable.OVAL);
        setBackground(oval);
    }

    public void setColor(int color) {
        oval.setColor(color);
    }

    public void setBorderColor(int color) {
        // The ring is one dp wide in whole pixels, e.g. density 2.625 rounds to 3 px.
        oval.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
    }
}
