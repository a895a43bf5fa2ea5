/*
 * Wraps a single SwitchCompat in a frame. The constructor creates it, and callers reach it through
 * the field or getSwitch to set its text and state.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row that is one labelled switch.
 */
public class SettingsSwitchView extends FrameLayout {
    public final SwitchCompat switchView;

    /**
     * Entry point for rows built in code; it forwards null attributes to the layout constructor.
     */
    public SettingsSwitchView(Context context) {
        this(context, null);
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switchView = new SwitchCompat(context);
        addView(switchView);
    }

    public SwitchCompat getSwitch() {
        return switchView;
    }
}
