/*
 * Applies the stored favorite flag from a publication lookup to both the holder and its
 * publication, then refreshes the button; an empty Optional leaves everything unchanged.
 */
package app.article.card;

import app.catalog.sync.Publication;
import app.core.dialogs.Optional;

public class FavoriteUpdateConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperCardHolder holder;

    public FavoriteUpdateConsumer(NewspaperCardHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(Object object) throws Exception {
        Publication publication = (Publication) ((Optional) object).value;

        if (publication != null) {
            holder.favorite = holder.article.favorite = publication.favorite;
            holder.updateFavoriteState();
        }
    }
}
