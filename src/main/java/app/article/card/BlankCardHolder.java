/*
 * A feed view holder that binds nothing: both bind and bindContent are empty, so the row keeps its
 * inflated view unchanged whatever item, listener, scope or mode it is given.
 */
package app.article.card;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.feed.item2.FeedItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

public class BlankCardHolder extends ParallaxViewHolder {
    public static final int defaultType = 0;

    public BlankCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindContent() {
    }

    @Override
    public void bind(Service service, FeedItem model, FlowBlockListener listener, pdf.scope.ArticleScope articleScope, PreviewSizer articlePreviewLayoutManager, ViewMode mode) {
    }
}
