package com.evsanor.pressreader.android.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;

import app.di.ServiceLocator;

/**
 * Heights of the system status bar and of the app's toolbar, which the page views keep clear of.
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    public static int getStatusBarHeight() {
        Resources resources = ServiceLocator.getInstance().context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getToolbarHeight() {
        TypedArray a = ServiceLocator.getInstance().context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
