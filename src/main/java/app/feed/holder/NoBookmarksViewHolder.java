/*
 * Holder for the no-bookmarks placeholder row that FeedDelegate creates for view type 1003; both
 * binding hooks do nothing, so the layout is shown as FeedDelegate sized it and the model is never
 * read.
 */
package app.feed.holder;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.article.card.ParallaxViewHolder;
import app.feed.model.NoBookmarksItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController;

public final class NoBookmarksViewHolder extends ParallaxViewHolder<NoBookmarksItem> {
    public NoBookmarksViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bind(Service service, NoBookmarksItem model, FlowBlockListener listener, pdf.scope.ArticleScope scope, PreviewSizer articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
    }
}
