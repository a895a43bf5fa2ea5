/*
 * Builds a settings row in code: a switch labelled from the layout's android:text, with a
 * description text view stacked below it. Callers reach both through the fields or getters and
 * make the description visible when they give it text.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row with a switch and a description line (hidden until set).
 */
public class SettingsCheckBoxView extends LinearLayout {
    public final SwitchCompat checkBox;
    public final TextView description;

    public SettingsCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        checkBox = new SwitchCompat(context);
        // The styled array holds only android:text, so index 0 is the switch label; when the
        // attribute is missing, the label is null.
        checkBox.setText(context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text}).getText(0));
        description = new TextView(context);
        description.setVisibility(View.GONE);
        addView(checkBox);
        addView(description);
    }

    public SwitchCompat getCheckBox() {
        return checkBox;
    }

    public TextView getDescription() {
        return description;
    }
}
