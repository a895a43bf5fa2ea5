package app.view.transition;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.reader.ui.ToolbarTinter;

public abstract class ViewGroupTransition extends ToolbarTinter {
    public boolean visible;
    public boolean animated;
    /** Whether the content under the header is scrolled to its end. */
    public boolean scrolledToEnd;

    /**
     * Resets the container's vertical translation to 0 and tints at once, then posts a second tint
     * pass to run after the container's next layout.
     */
    public ViewGroupTransition(ViewGroup container, boolean animated, int delay, List<View> views) {
        super(container, views, false);
        container.setTranslationY(0);

        this.animated = animated;
        applyTint(true);

        container.post(new PostedTransitionTask(this, delay));
    }

    /** A collapsed header is scrolled out of sight; the views come back only when not collapsed. */
    public void setCollapsed(boolean collapsed) {
        visible = !collapsed;
    }
}
