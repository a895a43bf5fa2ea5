package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.stlouis.android.hc.R;

/**
 * Click handler for the favourite icon; it does nothing unless built with favorite set to true.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final NewspaperView.FavouriteHolder owner;
    public final boolean favorite;

    public FavoriteClickListener(NewspaperView.FavouriteHolder favouriteHolder, boolean z) {
        this.owner = favouriteHolder;
        this.favorite = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewspaperView.FavouriteHolder favouriteHolder = this.owner;
        boolean z = this.favorite;
        if (z) {
            NewspaperView newspaperView = favouriteHolder.newspaperView;
            String str = NewspaperView.pendingArticleId;
            newspaperView.toggleFavourite();
            NewspaperView newspaperView2 = favouriteHolder.newspaperView;
            // The icon follows the favourite state after the toggle, filled or empty.
            newspaperView2.favouriteIcon.setImageResource(newspaperView2.issueFavourite.favourite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        }
    }
}
