package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Button with an icon before its label; while a request runs it shows a progress spinner in place
 * of the icon.
 */
public class ButtonEx extends LinearLayout {
    public final ImageView iconView;
    public final TextView labelView;
    public final ProgressBar progressView;
    private int iconRes;

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(View.GONE);
        labelView = new TextView(context);
        addView(iconView);
        addView(progressView);
        addView(labelView);
    }

    /** An icon of 0 hides it; selected marks the button as in its on state. */
    public void setLabelAndIcon(int labelRes, int iconRes, boolean selected) {
        this.iconRes = iconRes;
        labelView.setText(labelRes);
        iconView.setImageResource(iconRes);
        iconView.setVisibility(iconRes != 0 && progressView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        setSelected(selected);
    }

    public void setTextAllCaps(boolean allCaps) {
        labelView.setAllCaps(allCaps);
    }

    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        iconView.setVisibility(!visible && iconRes != 0 ? View.VISIBLE : View.GONE);
    }
}
