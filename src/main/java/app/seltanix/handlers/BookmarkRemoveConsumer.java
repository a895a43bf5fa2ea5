/*
 * Drops an article from a bookmarks list when a profile update names it. It scans the adapter's
 * rows for the first ArticleItem whose article id equals the event's articleId. It then removes
 * that row, removes the article from the source's extraItems, and refreshes the adapter.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.core.events.ProfileUpdatedEvent;
import app.issue.parse.Article;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item.FlowItem;
import app.collections.ui.ArticleListAdapter;

public final class BookmarkRemoveConsumer implements io.reactivex.functions.Consumer<ProfileUpdatedEvent> {
    public final BookmarksView $bookmarksView;

    public BookmarkRemoveConsumer(BookmarksView bookmarksView) {
        this.$bookmarksView = bookmarksView;
    }

    @Override
    public final void accept(ProfileUpdatedEvent profileUpdatedEvent) {
        FlowBlockListView view = this.$bookmarksView;
        ArticleListAdapter adapter = view.adapter;
        String articleId = profileUpdatedEvent.articleId;
        FlowItem flowItem = null;
        Article article = null;
        for (FlowItem item : adapter.items) {
            FeedItem feedItem = item.source;
            if (!(feedItem instanceof ArticleItem)) {
                continue;
            }
            // article holds the last inspected value and is used only after a match, where the
            // break leaves it set to the matched article.
            article = ((ArticleItem) feedItem).article;
            if (article.getId().equals(articleId)) {
                flowItem = item;
                break;
            }
        }
        // No match, including an empty list, leaves both collections untouched; with duplicate ids
        // only the first row is removed.
        if (flowItem != null) {
            adapter.items.remove(flowItem);
            adapter.source.extraItems.remove(article);
            adapter.notifyDataSetChanged();
        }
    }
}
