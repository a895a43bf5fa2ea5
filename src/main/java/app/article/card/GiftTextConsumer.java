/*
 * Receives an Optional publication, looked up after a gift is claimed. When the publication is
 * present, it replaces the card's message with a congratulation naming the publication title.
 */
package app.article.card;

import com.evsanor.stlouis.android.hc.R;

import app.catalog.sync.Publication;
import app.core.dialogs.Optional;
import app.di.ServiceLocator;

public final class GiftTextConsumer implements io.reactivex.functions.Consumer {
    public final GiftViewHolder host;

    public GiftTextConsumer(GiftViewHolder host) {
        this.host = host;
    }

    @Override
    public final void accept(Object obj) {
        GiftViewHolder giftViewHolder = this.host;
        Optional optional = (Optional) obj;
        Publication publication = (Publication) optional.value;
        // An empty Optional leaves both the view state and the visible message unchanged.
        if (publication != null) {
            String string = ServiceLocator.getInstance().context.getString(R.string.gift_congratulation, publication.title);
            // Storing the string in viewState as well means a later bind of the same state shows
            // the congratulation again.
            giftViewHolder.viewState.message = string;
            giftViewHolder.text.setText(string);
        }
    }
}
