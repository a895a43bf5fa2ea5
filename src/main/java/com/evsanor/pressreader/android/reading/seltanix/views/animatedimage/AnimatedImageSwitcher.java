/*
 * Stacks two full-size, centre-cropped image views in a frame, with the background added first so
 * the foreground draws on top. setDrawable puts the new drawable on the foreground at once.
 * setDrawableAnimated starts it transparent and fades it in over 300 ms, then hands over to
 * ImageSwitcherHelper.DrawableSetRunnable. Both methods first cancel any running fade.
 */
package com.evsanor.pressreader.android.reading.seltanix.views.animatedimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.opinion.ui.ImageSwitcherHelper;

/**
 * Two stacked images. A new drawable goes on the foreground image (faded in when animated); the
 * background image then takes it over, so the next change starts from it.
 */
public class AnimatedImageSwitcher extends FrameLayout {
    private final ImageView backgroundImage;
    private final ImageView foregroundImage;

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = new ImageView(context);
        foregroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        foregroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The order of the addView calls sets the drawing order: the second child is drawn over
        // the first.
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(foregroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getForegroundImage() {
        return foregroundImage;
    }

    public void setDrawable(Drawable drawable) {
        foregroundImage.animate().cancel();
        // Full opacity is restored here because a cancelled fade may have left the foreground
        // partly transparent.
        foregroundImage.setAlpha(1f);
        foregroundImage.setImageDrawable(drawable);
    }

    public void setDrawableAnimated(Drawable drawable) {
        foregroundImage.animate().cancel();
        foregroundImage.setImageDrawable(drawable);
        // Alpha goes to 0 only after the new drawable is set, so the new image starts invisible
        // and the fade reveals it over the background.
        foregroundImage.setAlpha(0f);
        foregroundImage.animate().alpha(1f).setDuration(300).withEndAction(new ImageSwitcherHelper.DrawableSetRunnable(this));
    }
}
