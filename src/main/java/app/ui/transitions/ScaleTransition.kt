/*
 * Animates Conductor controller changes by scaling and fading. On push, the incoming view fades in
 * while its `root_view` child grows from 95% to full size. On pop, the outgoing view fades out
 * while its `root_view` shrinks to 95%. All animators run together in one `AnimatorSet`.
 */
package app.ui.transitions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.evsanor.stlouis.android.hc.R
import com.bluelinelabs.conductor.changehandler.AnimatorChangeHandler

class ScaleTransition : AnimatorChangeHandler {
    /**
     * Fraction of full size at the small end of the scale: where push scaling starts and where pop
     * scaling ends.
     */
    val scaleFactor =  0.95f

    constructor() : super()

    /**
     * Passes -1 as the duration, which `AnimatorChangeHandler` treats as its default duration.
     */
    constructor(removesFromViewOnPush: Boolean) : super(-1L, removesFromViewOnPush)

    override fun resetFromView(from: View) {
        // Nothing to reset
    }

    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val animators = java.util.ArrayList<Animator>()
        var view: View?
        if (isPush && to != null) {
            view = to.findViewById(R.id.root_view)
            if (view != null) {
                val xScaleAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFactor, 1f)
                // Push scale animators ease in and out, while the pop ones keep `ObjectAnimator`'s
                // default interpolator.
                xScaleAnimator.interpolator = AccelerateDecelerateInterpolator()
                animators.add(xScaleAnimator)
                val yScaleAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.95f, 1f)
                yScaleAnimator.interpolator = AccelerateDecelerateInterpolator()
                animators.add(yScaleAnimator)
            }
            animators.add(ObjectAnimator.ofFloat(to, View.ALPHA, 0f, 1f))
        } else if (!isPush && from != null) {
            view = from.findViewById(R.id.root_view)
            if (view != null) {
                animators.add(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scaleFactor))
                animators.add(ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scaleFactor))
            }
            animators.add((ObjectAnimator.ofFloat(from, View.ALPHA, 1f, 0f)))
        }
        // An empty list, as with a push that has no `to` view, gives a set that has nothing to
        // animate.
        animatorSet.playTogether(animators)
        return animatorSet;
    }

}
