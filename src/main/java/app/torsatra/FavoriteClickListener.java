/*
 * Click handler for the favourite button that toggles the newspaper's favourite state and updates
 * the button icon; when built with favorite false, a click does nothing.
 */
package app.torsatra;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.stlouis.android.hc.R;

public final class FavoriteClickListener implements View.OnClickListener {
    public final NewspaperView owner;
    public final boolean favorite;

    public FavoriteClickListener(NewspaperView newspaperView, boolean favorite) {
        this.owner = newspaperView;
        this.favorite = favorite;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NewspaperView newspaperView = this.owner;
        boolean z = this.favorite;
        if (z) {
            newspaperView.toggleFavourite();
            NewspaperView newspaperView2 = this.owner;
            // The icon is read from newspaper.favorite after the toggle, so it shows the new
            // state; a null newspaper gets the empty icon.
            newspaperView2.favoriteButton.setImageResource(newspaperView2.newspaper != null && newspaperView2.newspaper.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        }
    }
}
