/*
 * Shows a collection's articles below one section header row. The constructor appends one header
 * item before the first refresh. headerCount (1) then treats the first row as that header:
 * clearItems keeps it, and indexOfItem adds 1 to the superclass position. bindItem restyles any
 * section header holder by making its top divider invisible, turning its bottom divider off and
 * setting its title to the collection name.
 */
package app.localstore.hub;

import android.view.View;

import app.issue.parse.Article;
import app.di.ServiceLocator;
import app.article.card.ParallaxViewHolder;
import app.article.card.SectionHeaderHolder;
import app.feed.DataProvider;
import app.feed.item2.FeedItem2;
import app.seltanix.handlers.FlowBlockListener;
import app.feed.item.FlowItem;
import app.opinion.ui.PreviewSizer;
import app.collections.ui.ArticleListAdapter;
import app.reading.webbridge.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

/**
 * An ArticleListAdapter that starts with a section header titled with the collection name.
 */
public final class CollectionPreviewAdapter extends ArticleListAdapter {
    public final String collectionName;
    /**
     * Number of rows at the head of items reserved for the header.
     */
    public final int headerCount = 1;

    public CollectionPreviewAdapter(DataProvider provider, PreviewSizer articlePreviewLayoutManager, FlowBlockListener listener, String collectionName) {
        super(provider, ServiceLocator.instance.appServices, listener, null, articlePreviewLayoutManager, ArticleHtmlController.ViewMode.TopNews, false, NoOpRunnable.INSTANCE, null);
        Intrinsics.checkNotNullParameter(provider, "provider");
        Intrinsics.checkNotNullParameter(articlePreviewLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(collectionName, "collectionName");
        this.collectionName = collectionName;
        // Header placeholder added before refresh, so it comes ahead of any loaded articles.
        this.items.add(new FlowItem(new FeedItem2(FeedItem2.FeedType.RSS)));
        refresh();
    }

    @Override
    public void clearItems() {
        // The loop stops at headerCount, so the header rows are kept;
        // only the items after them are removed.
        for (int size = this.items.size() - 1; size >= this.headerCount; size--) {
            this.items.remove(size);
        }
    }

    @Override
    public int indexOfItem(Article article) {
        // Example: a superclass result of 2 is returned as 3.
        return this.headerCount + super.indexOfItem(article);
    }

    @Override
    public void bindItem(ParallaxViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.bindItem(holder, position);
        if (holder instanceof SectionHeaderHolder) {
            ((SectionHeaderHolder) holder).getTopDivider().setVisibility(View.INVISIBLE);
            SectionHeaderHolder sectionHeaderHolder = (SectionHeaderHolder) holder;
            sectionHeaderHolder.setBottomDividerVisible(false);
            String str = this.collectionName;
            Intrinsics.checkNotNullParameter(str, "text");
            sectionHeaderHolder.getTitleView().setText(str);
        }
    }
}
