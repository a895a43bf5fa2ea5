/*
 * Starts a page-preview transition. It first puts the new drawable into the second preview, then
 * starts one animation set on the first container and one on the second.
 */
package app.opinion.ui;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

public final class AnimationStartRunnable  implements Runnable {
    public final AnimatedPagePreview.PreviewHolder holder;
    public final Drawable drawable;
    public final AnimationSet firstAnimation;
    public final AnimationSet secondAnimation;

    public AnimationStartRunnable(AnimatedPagePreview.PreviewHolder holder, Drawable drawable, AnimationSet firstAnimation, AnimationSet secondAnimation) {
        this.holder = holder;
        this.drawable = drawable;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
    }

    @Override
    public final void run() {
        AnimatedPagePreview.PreviewHolder holder = this.holder;
        Drawable drawable = this.drawable;
        AnimationSet firstAnimation = this.firstAnimation;
        AnimationSet secondAnimation = this.secondAnimation;
        // Setting the image before the animations begin means the second container already shows
        // the new picture from its first animated frame.
        holder.outer.secondPreview.setImageDrawable(drawable);
        // Both animations are started in the same run, so they begin on the same frame and stay in
        // step.
        holder.outer.firstContainer.startAnimation(firstAnimation);
        holder.outer.secondContainer.startAnimation(secondAnimation);
    }
}
