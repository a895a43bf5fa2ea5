/*
 * Handles an error for a GiftViewHolder by closing its progress dialog and showing the throwable's
 * localized message as a long toast in the activity that hosts the item view.
 */
package app.article.card;

import android.widget.Toast;

import app.torsatra.BaseNavigator;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final GiftViewHolder holder;

    @Override
    public final void accept(Throwable object) {
        GiftViewHolder holder = this.holder;
        Throwable error = object;
        holder.dismissProgressDialog();
        Toast.makeText(BaseNavigator.findActivity(holder.itemView.getContext()), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    public ErrorToastConsumer(GiftViewHolder holder) {
        this.holder = holder;
    }
}
