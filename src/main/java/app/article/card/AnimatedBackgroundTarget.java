/*
 * Receives a loaded drawable from Glide. If the card has no image size yet, it records the
 * drawable's intrinsic size as the card's image bounds and lays the card out again. It then shows
 * the drawable in the background switcher, with or without animation.
 */
package app.article.card;

import android.graphics.drawable.Drawable;

import app.opinion.ui.ImageSwitcherHelper;

public class AnimatedBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final NewspaperCardHolder holder;
    public final boolean animated;

    public AnimatedBackgroundTarget(NewspaperCardHolder holder, boolean animated) {
        this.holder = holder;
        this.animated = animated;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        if (resource == null) {
            return;
        }
        Drawable drawable = (Drawable) resource;

        // The bounds are empty after bindContent resets them, so only the first drawable in each
        // binding fixes the aspect ratio that updateLayout uses.
        if (this.holder.imageBounds.width() == 0 || this.holder.imageBounds.height() == 0) {
            holder.imageBounds.right = drawable.getIntrinsicWidth();
            holder.imageBounds.bottom = drawable.getIntrinsicHeight();

            holder.updateLayout();
        }

        if (animated) {
            holder.backgroundSwitcher.setDrawableAnimated(drawable);
        } else {
            holder.backgroundSwitcher.setDrawable(drawable);
            holder.backgroundSwitcher.post(new ImageSwitcherHelper.DrawableSetRunnable(holder.backgroundSwitcher));
        }
    }
}
