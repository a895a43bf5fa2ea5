/*
 * Finishes a preview swap when a view animation ends by handing the drawable to a
 * SetDrawableRunnable; start and repeat events are ignored.
 */
package app.opinion.ui;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

public class AnimationEndListener  implements Animation.AnimationListener {
    public final AnimatedPagePreview.PreviewHolder holder;
    public final Drawable drawable;

    public AnimationEndListener(AnimatedPagePreview.PreviewHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    public void onAnimationEnd(Animation animation) {
        // Posting queues the swap on the UI thread's message queue instead of running it inside
        // the animation callback, so the view changes happen on a later pass.
        holder.outer.secondPreview.post(new SetDrawableRunnable(this, this.drawable));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
