/*
 * Stacks a name, a value and a one-pixel, full-width divider in a vertical row. Callers set the
 * texts, and style or hide the divider, through the fields or getters.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row showing a property's name and value over a divider.
 */
public class SettingsPropertyView extends LinearLayout {
    public final TextView name;
    public final TextView value;
    public final View divider;

    /**
     * Only this code constructor exists, so the row is created in code rather than inflated from
     * layout XML.
     */
    public SettingsPropertyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        name = new TextView(context);
        value = new TextView(context);
        divider = new View(context);
        addView(name);
        addView(value);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public TextView getName() {
        return name;
    }

    public TextView getValue() {
        return value;
    }

    public View getDivider() {
        return divider;
    }
}
