/*
 * Menu action that selects the first article at or below the top of the visible list. It reads the
 * layout manager's first visible position, scans forward through the adapter for an ArticleItem,
 * and reports that item's article to the list's callback. It dismisses the menu dialog in every
 * case.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.menu.MenuItem2;

public class ArticleSelectListener implements MenuItem2.ActionListener {
    public final FlowBlockListView flowBlockListView;

    public ArticleSelectListener(FlowBlockListView flowBlockListView) {
        this.flowBlockListView = flowBlockListView;
    }

    @Override
    public void onAction(View view, MenuItem2 menuItem2, int i) {
        FlowBlockListView flowBlockListView = this.flowBlockListView;
        int findFirstVisibleItemPosition = flowBlockListView.layoutManager.findFirstVisibleItemPosition();
        // A position of -1 (no visible rows) is skipped and nothing is selected.
        if (findFirstVisibleItemPosition >= 0
                && findFirstVisibleItemPosition < flowBlockListView.adapter.getItemCount()) {
            // the first article at or below the top of the list
            FeedItem feedItem = flowBlockListView.adapter.getItem(findFirstVisibleItemPosition).source;
            boolean isArticle = feedItem instanceof ArticleItem;
            // The scan stops at the last adapter index. For rows [header, header, article] with
            // position 0 first visible, it steps to 2 and selects that article; if no article
            // follows, nothing is reported.
            while (!isArticle && findFirstVisibleItemPosition < flowBlockListView.adapter.getItemCount() - 1) {
                findFirstVisibleItemPosition++;
                feedItem = flowBlockListView.adapter.getItem(findFirstVisibleItemPosition).source;
                isArticle = feedItem instanceof ArticleItem;
            }
            if (isArticle) {
                flowBlockListView.callback.onArticleSelected(((ArticleItem) feedItem).article);
            }
        }
        this.flowBlockListView.dialog.dismiss();
    }
}
