/*
 * Animation listener that ties a finished or cancelled scale animation back to its
 * PressScaleEffect, clearing the running animator so the effect can start a new one.
 */
package app.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class PressAnimatorListener extends AnimatorListenerAdapter {
    public final PressScaleEffect effect;

    public PressAnimatorListener(PressScaleEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.effect.animator = null;
        this.effect.pressed = false;
        // A cancelled animation may stop part-way, so the scale is snapped back to 1 and the
        // effect is treated as released.
        this.effect.view.setScaleX(1.0F);
        this.effect.view.setScaleY(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.effect.animator = null;
        // animator must be null first, because applyPressState starts nothing while one is set;
        // this call catches up with any press change made during the animation.
        this.effect.applyPressState();
    }
}
