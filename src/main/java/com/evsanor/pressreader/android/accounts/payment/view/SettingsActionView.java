/*
 * A settings row holding a single text label. The constructor adds it, and callers fill it in
 * through the public name field or getName.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A settings row that is one clickable action label.
 */
public class SettingsActionView extends FrameLayout {
    public final TextView name;

    /**
     * For rows built in code; it passes no attributes on to the layout constructor.
     */
    public SettingsActionView(Context context) {
        this(context, null);
    }

    public SettingsActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        name = new TextView(context);
        addView(name);
    }

    public TextView getName() {
        return name;
    }
}
