/*
 * A vertical container for settings rows. Both constructors end in the two-argument one, which
 * sets the orientation so that rows added later stack top to bottom.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A block of settings rows, one under another.
 */
public class SettingsBlockView extends LinearLayout {
    public SettingsBlockView(Context context) {
        this(context, null);
    }

    public SettingsBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
