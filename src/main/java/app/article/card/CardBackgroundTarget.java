/*
 * Uses a loaded drawable only to size the card and never displays it: if the holder's image bounds
 * are empty, it takes the drawable's intrinsic width and height and runs the layout again.
 */
package app.article.card;

import android.graphics.drawable.Drawable;

public class CardBackgroundTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final NewspaperCardHolder holder;

    public CardBackgroundTarget(NewspaperCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        if (resource == null) {
            return;
        }
        Drawable drawable = (Drawable) resource;

        if (this.holder.imageBounds.width() == 0 || this.holder.imageBounds.height() == 0) {
            holder.imageBounds.right = drawable.getIntrinsicWidth();
            holder.imageBounds.bottom = drawable.getIntrinsicHeight();

            holder.updateLayout();
        }
    }
}
