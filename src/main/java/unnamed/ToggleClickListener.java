/*
 * A click listener that reports a loading change to a FlowBlockListener: kind 0 passes false and
 * kind 1 passes true.
 */
package unnamed;

import android.view.View;

import app.seltanix.handlers.FlowBlockListener;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a FlowBlockListener; the cast happens on each click.
     */
    public final Object owner;

    public ToggleClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                ((FlowBlockListener) this.owner).onLoadingChanged(true);
                return;
            } else {
                throw null;
            }
        }
        ((FlowBlockListener) this.owner).onLoadingChanged(false);
    }
}
