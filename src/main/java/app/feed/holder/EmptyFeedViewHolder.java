/*
 * Holder for the empty-feed placeholder row that FeedDelegate creates for view type 1004; both
 * binding hooks do nothing, so the layout is shown as FeedDelegate sized it and the model is never
 * read.
 */
package app.feed.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.article.card.ParallaxViewHolder;
import app.feed.model.EmptyFeedItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;

public final class EmptyFeedViewHolder extends ParallaxViewHolder<EmptyFeedItem> {
    public EmptyFeedViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bind(Service service, EmptyFeedItem model, FlowBlockListener listener, pdf.scope.ArticleScope scope, PreviewSizer articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
    }
}
