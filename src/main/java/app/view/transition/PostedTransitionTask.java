/*
 * Task posted to the container by ViewGroupTransition's constructor, so applyTint(true) runs a
 * second time later on the UI thread, after the constructor's own call. The delay is read but does
 * not change what is done.
 */
package app.view.transition;

import java.util.Objects;

import app.reader.ui.ToolbarTinter;

public final class PostedTransitionTask implements Runnable {
    public final ViewGroupTransition transition;
    public final int delay;

    public PostedTransitionTask(ViewGroupTransition viewGroupTransition, int delay) {
        this.transition = viewGroupTransition;
        this.delay = delay;
    }

    @Override
    public final void run() {
        ToolbarTinter tinter = this.transition;
        int delay = this.delay;
        Objects.requireNonNull(tinter);
        // Both branches apply the tint
        if (Math.abs(delay) >= 0) {
            tinter.applyTint(true);
        } else {
            tinter.applyTint(true);
        }
    }
}
