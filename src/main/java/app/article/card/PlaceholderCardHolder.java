package app.article.card;

import android.view.View;

/**
 * Uses the article card layout unchanged as a placeholder card.
 */
public class PlaceholderCardHolder extends ArticleCardHolder {
    public static final int VIEW_TYPE_PLACEHOLDER = 0;

    public PlaceholderCardHolder(View view) {
        super(view);
    }
}
