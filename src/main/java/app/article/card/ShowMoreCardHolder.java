/*
 * Holds a show-more card: the constructor only looks up the button view, and neither binding
 * method does anything, so every bind leaves the inflated layout as it is.
 */
package app.article.card;

import android.view.View;
import android.widget.TextView;

import app.feed.item2.FeedItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

public class ShowMoreCardHolder extends ParallaxViewHolder {
    public static final int VIEW_TYPE_SHOW_MORE = 0;

    /**
     * Looked up once per holder; this class sets no click listener on it.
     */
    public TextView showMoreButton;

    public ShowMoreCardHolder(View view) {
        super(view);

        showMoreButton = view.findViewById(R.id.show_more_button);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bind(Service service, FeedItem item, FlowBlockListener displayMode, pdf.scope.ArticleScope canFavoriteArticles, PreviewSizer sizeInfo, ViewMode articleViewMode) {
    }
}
