/*
 * Runs on each animator frame and copies the animator's current value into the alpha of both
 * preview containers, so the two fade in lockstep.
 */
package app.opinion.ui;

import android.animation.ValueAnimator;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

public final class AlphaUpdateListener  implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedPagePreview preview;

    public AlphaUpdateListener(AnimatedPagePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        AnimatedPagePreview preview = this.preview;
        // The cast needs a float-valued animator, such as one made with ofFloat; any other value
        // type throws ClassCastException.
        float alpha = ((Float) animator.getAnimatedValue()).floatValue();
        preview.firstContainer.setAlpha(alpha);
        preview.secondContainer.setAlpha(alpha);
    }
}
