/*
 * Scales a view down while it is pressed and back up on release, driven by the view's drawable
 * state. applyPressState compares the pressed flag in that state with the stored one and, if they
 * differ and no animation is running, animates both scale axes toward the new target.
 * PressAnimatorListener clears the animator when the animation ends and calls applyPressState
 * again, so at most one animation runs at a time and changes made during it are applied
 * afterwards.
 */
package app.onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public final class PressScaleEffect {
    public final View view;
    public final float pressedScale;
    /**
     * The last state animated to, which can lag behind the view's current drawable state while an
     * animation runs.
     */
    public boolean pressed;
    public AnimatorSet animator;

    public PressScaleEffect(View view, float pressedScale) {
        Intrinsics.checkNotNullParameter(view, "view");


        this.view = view;
        this.pressedScale = pressedScale;
    }

    public final void applyPressState() {

        boolean newPressed = false;
        for (int item : this.view.getDrawableState()) {
            if(item == android.R.attr.state_pressed) {
                newPressed = true;
            }
        }
        if (pressed != newPressed && animator == null) {
            // The pivot is moved to the view's center so the view scales toward its middle; it is
            // only written when it differs.
            float centerX = (float)view.getMeasuredWidth() / 2.0F;
            if (view.getPivotX() != centerX) {
                view.setPivotX(centerX);
            }
            float centerY = (float)view.getMeasuredHeight() / 2.0F;
            if (view.getPivotY() != centerY) {
                view.setPivotY(centerY);
            }
            pressed = newPressed;

            // Both axes start from scaleX; e.g. with pressedScale 0.9 a press animates 1.0 to 0.9
            // and a later release 0.9 back to 1.0.
            float currentScale = view.getScaleX();
            float targetScale = pressed ? pressedScale : 1.0F;

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            // Pressing eases in with deceleration; releasing overshoots past the target with
            // tension 3 before settling, giving a bounce.
            animatorSet.setInterpolator(pressed ? (new DecelerateInterpolator()) : (new OvershootInterpolator(3.0F)));

            animatorSet.play(ObjectAnimator.ofFloat(view, View.SCALE_X, currentScale, targetScale))
                    .with(ObjectAnimator.ofFloat(view, View.SCALE_Y, currentScale, targetScale));
            animatorSet.setDuration(200L);

            // Stored so that calls to applyPressState while it runs are skipped until the listener
            // clears it.
            animator = animatorSet;
            animatorSet.addListener(new PressAnimatorListener(this));
            if (animator != null) {
                animator.start();
            }
        }

    }


}
