/*
 * Subclass of ArticleListAdapter that passes its seven arguments to the parent constructor, which
 * adds a new FeedHolderFactory and a null footer. It overrides onItemsChanged with an empty body,
 * leaving paging and layout to the parent.
 */
package app.collections.ui;

import java.util.List;

import app.feed.DataProvider;
import app.feed.item.FlowItem;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

import pdf.scope.ArticleScope;

public class DefaultArticleListAdapter extends ArticleListAdapter {

    public DefaultArticleListAdapter(DataProvider provider, FlowBlockListener listener, ArticleScope sizer, PreviewSizer displayConfig, ViewMode viewMode, boolean autoLoad, Runnable completionAction) {
        super(provider, listener, sizer, displayConfig, viewMode, autoLoad, completionAction);
    }

    @Override
    public void onItemsChanged(List<FlowItem> items) {

    }
}
