/*
 * Runs once the favorite request completes: it copies the holder's pending favorite flag into the
 * publication and refreshes the button.
 */
package app.article.card;

import io.reactivex.functions.Action;

public final class FavoriteToggleAction implements Action {
    public final NewspaperCardHolder holder;

    @Override
    public final void run() {
        NewspaperCardHolder holder = this.holder;
        holder.article.favorite = holder.favorite;
        holder.updateFavoriteState();
    }

    public FavoriteToggleAction(NewspaperCardHolder holder) {
        this.holder = holder;
    }
}
