package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Full-screen image gallery pager on a black background. In fullscreen mode the system bars are
 * hidden as well as the captions.
 */
public class TorsaTra extends ViewPager {
    public boolean fullscreen;

    public TorsaTra(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void updateFullscreenState() {
        setSystemUiVisibility(fullscreen
                ? View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** The longer side of the screen in pixels: gallery images are loaded at that size. */
    public static int getImageSize(TorsaTra gallery) {
        DisplayMetrics metrics = gallery.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
