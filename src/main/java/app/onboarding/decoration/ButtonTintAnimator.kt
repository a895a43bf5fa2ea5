/*
 * Tints the button's background with each color value its animator produces, so the tint follows
 * the animation.
 */
package app.onboarding.decoration

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.Button
import androidx.core.view.ViewCompat

class ButtonTintAnimator(
  @JvmField val button: Button
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    // The animator must produce Int values, such as ARGB colors; any other type fails this cast.
    val animatedValue = animator.animatedValue as Int
    ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(animatedValue))
  }
}
