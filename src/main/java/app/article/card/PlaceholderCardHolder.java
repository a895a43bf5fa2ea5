package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.FeedItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

/**
 * Uses the article card layout unchanged as a placeholder card.
 * Holder whose binding does nothing; the inflated layout is shown as it is.
 */
public class PlaceholderCardHolder extends ParallaxViewHolder {
    public static final int VIEW_TYPE_PLACEHOLDER = 0;

    public static final int defaultType = 0;

    public PlaceholderCardHolder(View view) {
        super(view);
    }

    @Override
    public void bindContent() {

    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowBlockListener flowBlockListener, pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, ViewMode mode) {

    }
}
