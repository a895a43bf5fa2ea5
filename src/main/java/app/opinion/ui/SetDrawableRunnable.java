/*
 * Completes a preview swap. It copies the drawable into the first preview and hides the first
 * container, reaching the preview through the listener that posted it.
 */
package app.opinion.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class SetDrawableRunnable  implements Runnable {
    public final AnimationEndListener listener;
    public final Drawable drawable;

    public SetDrawableRunnable(AnimationEndListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        AnimationEndListener listener = this.listener;
        Drawable drawable = this.drawable;
        listener.holder.outer.firstPreview.setImageDrawable(drawable);
        // GONE also removes the container from layout, leaving only the second container in place.
        listener.holder.outer.firstContainer.setVisibility(View.GONE);

    }
}
