/*
 * Puts one drawable into both preview images and fades the preview in if it is currently gone.
 */
package app.opinion.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;

public final class PreviewImageRunnable implements Runnable {
    public final AnimatedPagePreview.PreviewHolder holder;
    public final Drawable drawable;

    public PreviewImageRunnable(AnimatedPagePreview.PreviewHolder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        holder.outer.firstPreview.setImageDrawable(drawable);
        holder.outer.secondPreview.setImageDrawable(drawable);
        // Only GONE triggers the animation. An INVISIBLE or already visible preview gets the new
        // images without any visibility change.
        if (holder.outer.getVisibility() == View.GONE) {
            // Passes VISIBLE, 500 and the range 0.0 to 1.0 to the preview's own animateVisibility.
            holder.outer.animateVisibility(View.VISIBLE, 500, 0.0f, 1.0f);
        }
    }
}
