package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A header row of the suggestion list; tapping it only closes the keyboard.
 */
public class SearchHeaderListItem extends LinearLayout {
    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
