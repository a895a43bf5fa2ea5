/*
 * Posted runnable that fades a view from fully opaque to fully transparent over one second at
 * constant speed. Only alpha changes, so the view keeps its visibility and its layout space.
 */
package app.feed.issue;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class FadeOutRunnable implements Runnable {

    public final View view ;

    public FadeOutRunnable(final View view) {
        this.view = view ;
    }

    @Override
    public final void run() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[] {1.0f, 0.0f}).setDuration(1000L) ;
        anim.setInterpolator(new LinearInterpolator()) ;
        anim.start() ;
    }

}
