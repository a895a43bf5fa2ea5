/*
 * Forwards a click on a GiftViewHolder view to the holder's requestDirectLink.
 */
package app.article.card;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    public final GiftViewHolder owner;

//--- constructor ----------------------------------------------------------------------------------------------------

    public ForwardingClickListener(GiftViewHolder owner) {
        this.owner = owner;
    }

//--- implemented Interface methods ----------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        // All handling is left to the holder.
        owner.requestDirectLink();
    }
}
