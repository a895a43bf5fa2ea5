/*
 * Detaches the layout animation from a view group once its transitions finish. When an end
 * callback sees no transition still running, the listener removes itself from the group's
 * transition and then sets that transition to null.
 */
package app.home;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class SelfRemovingTransitionListener implements LayoutTransition.TransitionListener {
    public final ViewGroup viewGroup;

    public SelfRemovingTransitionListener(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public void endTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
        if (layoutTransition != null && !layoutTransition.isRunning()) {
            // The listener is removed while the group still holds the transition; after the
            // transition is set to null it could no longer be reached.
            this.viewGroup.getLayoutTransition().removeTransitionListener(this);
            this.viewGroup.setLayoutTransition(null);
        }
    }

    @Override // android.animation.LayoutTransition.TransitionListener
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {
    }
}
