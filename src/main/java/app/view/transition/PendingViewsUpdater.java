/*
 * Puts views back in place after a transition: the container returns to translation 0, and each
 * extra view goes to the integer kept in its tag.
 */
package app.view.transition;

import android.view.View;

public final class PendingViewsUpdater implements Runnable {
    public final ViewGroupTransition transition;

    @Override
    public final void run() {
        ViewGroupTransition transition = this.transition;
        // Does nothing while hidden or while an animation is running.
        if (transition.visible && !transition.animating) {
            transition.animateTranslation(transition.container, 0);
            View[] views = transition.views;
            if (views != null) {
                for (View v : views) {
                    Object tag = v.getTag(-1593835520);
                    // A view with no tag under that key goes back to 0.
                    transition.animateTranslation(v, tag != null ? ((Integer) tag).intValue() : 0);
                }
            }
        }
    }

    public PendingViewsUpdater(ViewGroupTransition transition) {
        this.transition = transition;
    }
}
