/*
 * Lets a view group run its layout transitions and then turns animation off. When a transition
 * ends and none is still running, the listener unregisters itself and clears the group's layout
 * transition, so later layout changes are not animated.
 */
package app.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class SelfRemovingLayoutListener implements LayoutTransition.TransitionListener {
    public final ViewGroup viewGroup;

    public SelfRemovingLayoutListener(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        // The isRunning check keeps removal from happening while other changes in the group are
        // still animating.
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            this.viewGroup.getLayoutTransition().removeTransitionListener(this);
            this.viewGroup.setLayoutTransition(null);
        }
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
