/*
 * Handles a loaded page for an ArticleListAdapter. It removes the footer, then either appends the
 * page and announces the inserted range, or appends the footer item instead. It then adds the end
 * item and runs the pending completion action once.
 */
package app.collections.ui;

import android.util.Pair;

import app.feed.item.FlowItem;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class OpinionsLoadedConsumer implements Consumer {
    public final ArticleListAdapter owner;

    public OpinionsLoadedConsumer(ArticleListAdapter articleListAdapter) {
        this.owner = articleListAdapter;
    }

    @Override
    public final void accept(Object obj) {
        ArticleListAdapter articleListAdapter = this.owner;
        List list = (List) obj;
        articleListAdapter.removeFooterIfPresent();
        articleListAdapter.updating = false;
        // The footer item replaces the page only when a footer exists, the source has more, and
        // the source's items are empty or start with view type 6.
        if (articleListAdapter.footerItem == null || !articleListAdapter.source.hasMore() || (articleListAdapter.source.items.size() != 0 && articleListAdapter.source.items.get(0).getViewType() != 6)) {
            articleListAdapter.onItemsChanged(list);
            articleListAdapter.items.addAll(list);
            // The range start is computed after addAll. For example, 10 items after adding 4 gives
            // start 6 and count 4, and the same pair is sent to pageSubject.
            articleListAdapter.notifyItemRangeInserted(Math.max(0, articleListAdapter.items.size() - list.size()), list.size());
            articleListAdapter.pageSubject.onNext(new Pair(Integer.valueOf(Math.max(0, articleListAdapter.items.size() - list.size())), Integer.valueOf(list.size())));
        } else {
            articleListAdapter.items.add(new FlowItem(articleListAdapter.footerItem));
            articleListAdapter.notifyItemInserted(articleListAdapter.items.size() - 1);
        }
        articleListAdapter.addEndItem();
        articleListAdapter.updating = false;
        Runnable runnable = articleListAdapter.completionAction;
        if (runnable != null) {
            runnable.run();
            articleListAdapter.completionAction = null;
        }
    }
}
