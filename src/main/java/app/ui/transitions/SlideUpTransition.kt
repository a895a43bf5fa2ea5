/*
 * Conductor change handler that slides views vertically instead of using the parent's fade. On
 * push, the incoming view slides down from above into place. On pop, the outgoing view slides up
 * out of view.
 */
package app.ui.transitions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler

class SlideUpTransition: com.bluelinelabs.conductor.changehandler.FadeChangeHandler {
    constructor() : super()

    constructor(duration: Long, removesFromViewOnPush: Boolean) : super(duration, removesFromViewOnPush) {}

    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val animators = ArrayList<Animator>()
        if (isPush && to != null) {
            // Starts one full view height above its place, so a 600 px tall view moves from -600
            // to 0.
            animators.add(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, (to.height * -1f), 0f))
        } else if (!isPush && from != null) {
            // With a single value, the animation runs from the current translation to minus the
            // height, moving the view up by its own height.
            animators.add(ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, (from.height * -1f)))
        }
        animatorSet.playTogether(animators)
        return animatorSet
    }

    /**
     * Carries over the duration and the removal setting so that the copy behaves the same.
     */
    override fun copy(): ControllerChangeHandler {
        return SlideUpTransition(animationDuration, removesFromViewOnPush())
    }
}
